import com.briviza.jillus.toolkit.JillusConverter;
import com.briviza.jillus.toolkit.PDFConverterOptions;
import com.briviza.jillus.toolkit.PNGConverterOptions;
import com.briviza.jillus.toolkit.PSConverterOptions;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts the CGM file named by the first argument into the PNG, PS or PDF file named by the
 * second, chosen by its extension, with default options, and prints what the converter returns
 * (the number of problems found in the CGM).
 */
public class Convert {

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: Convert input.cgm output.png|output.ps|output.pdf");
            System.exit(2);
        }
        JillusConverter converter = new JillusConverter();
        String target = args[1].toLowerCase();
        try (InputStream in = new FileInputStream(args[0]);
             OutputStream out = new FileOutputStream(args[1])) {
            int problems;
            if (target.endsWith(".png")) {
                problems = converter.convert2PNG(in, out, new PNGConverterOptions());
            } else if (target.endsWith(".ps")) {
                problems = converter.convert2PS(in, out, new PSConverterOptions());
            } else if (target.endsWith(".pdf")) {
                problems = converter.convert2PDF(in, out, new PDFConverterOptions());
            } else {
                throw new IllegalArgumentException("the output must end in .png, .ps or .pdf: " + args[1]);
            }
            System.out.println(problems);
        }
    }
}
