/*
 * Writes the end of a PDF file in order: the cross-reference section built from the table's
 * entries, the trailer dictionary held by this object, a startxref line pointing back to the xref
 * keyword, and the end marker.
 */
package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.PDFITrailer;
import com.briviza.jillus.toolkit.pdf.base.PDFIDictionary;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PdfTrailer extends PdfDictionary
  implements PDFITrailer
{
    public PdfTrailer(XrefTable table)
    {
        this.table = table;
    }

    public final PDFIDictionary getDictionary()
    {
        return this;
    }

    public final void write(DataOutputStream out)
        throws IOException
    {
        // out.size() counts only bytes written through this stream, so the startxref value matches
        // the file offset only when the stream began at the file's start.
        int offset = out.size();
        out.write("xref\r\n".getBytes());
        XrefEntry entry1 = (XrefEntry)this.table.entries.get(0);
        // The entries are written as one run, so a first entry numbered 0 with five entries gives
        // the header "0 5".
        out.write((new StringBuffer()).append(entry1.number).append(" ").append(this.table.entries.size()).append("\r\n").toString().getBytes());
        for(int i = 0; i < this.table.entries.size(); i++)
            out.write(((XrefEntry)this.table.entries.get(i)).line().getBytes());

        out.write("trailer\r\n".getBytes());
        super.write(out);
        out.write("\r\n".getBytes());
        out.write("startxref\r\n".getBytes());
        out.write((new StringBuffer()).append(offset).append("\r\n").toString().getBytes());
        out.write("%%EOF\r\n".getBytes());
    }

    public XrefTable table;
}
