package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.PDFITrailer;
import com.briviza.jillus.toolkit.pdf.base.PDFIDictionary;

import java.io.DataOutputStream;
import java.io.IOException;

public final class dA extends by
  implements PDFITrailer
{
    public dA(l table)
    {
        this.a = table;
    }

    public final PDFIDictionary getDictionary()
    {
        return this;
    }

    public final void a(DataOutputStream out)
        throws IOException
    {
        // The offset is taken before "xref" is written, so startxref points at the start of the
        // cross-reference section.
        int offset = out.size();
        out.write("xref\r\n".getBytes());
        // The first entry gives the starting object number. An empty table makes get(0) throw.
        dp entry1 = (dp)this.a.a.get(0);
        out.write((new StringBuffer()).append(entry1.a).append(" ").append(this.a.a.size()).append("\r\n").toString().getBytes());
        for(int i = 0; i < this.a.a.size(); i++)
            out.write(((dp)this.a.a.get(i)).a().getBytes());

        out.write("trailer\r\n".getBytes());
        // The superclass writes the trailer dictionary itself.
        super.a(out);
        out.write("\r\n".getBytes());
        out.write("startxref\r\n".getBytes());
        out.write((new StringBuffer()).append(offset).append("\r\n").toString().getBytes());
        out.write("%%EOF\r\n".getBytes());
    }

    public l a;
}
