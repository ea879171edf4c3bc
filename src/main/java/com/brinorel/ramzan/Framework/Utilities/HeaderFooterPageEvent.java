/*
 * An iText page event that draws a footer with a title, "Page N of" and the total page count on
 * every page. The total is not known while pages are written, so onOpenDocument creates a small
 * template, wrapped as an Image that every footer places, and onCloseDocument writes the final
 * number into that template once, so all pages show it. onOpenDocument must run before the first
 * onEndPage, or the total image is still null when the footer cell is built.
 */
package com.brinorel.ramzan.Framework.Utilities;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

public class HeaderFooterPageEvent extends PdfPageEventHelper {

    // we override the onOpenDocument method
    public void onOpenDocument(PdfWriter writer, Document document) {



        // A 30 by 16 point template shared by every page's footer and filled only at close.
        template = writer.getDirectContent().createTemplate(30,16);
        try {
            total = Image.getInstance(template);
            // The artifact role marks the image as non-content in tagged PDFs.
            total.setRole(PdfName.ARTIFACT);
        } catch (Exception e) {
            throw new ExceptionConverter(e);
        }
    }
    private Image total;
    private PdfTemplate template;

    /**
     * Adds a footer to every page
     * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(
     *      com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
     */
    public void onEndPage(PdfWriter writer, Document document) {
        addFooter(writer);
    }

    private void addFooter(PdfWriter writer) {
        // Three columns in the ratio 24:2:1 over 527 points, so the table spans x=34 to x=561.
        PdfPTable footer = new PdfPTable(3);
        try {
            int[] sizes = {24,2,1};
            footer.setWidths(sizes);
            footer.setTotalWidth(527);
            footer.setLockedWidth(true);
            footer.getDefaultCell().setFixedHeight(40);
            footer.getDefaultCell().setBorder(Rectangle.TOP);
            footer.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);
            footer.addCell(new Phrase("ZAKAT CALCULATED FROM RAMZANAPP - EXAMPLE SOFT PVT. LTD.", new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD)));
            // Set after the title cell, so only the cells added later default to right alignment.
            footer.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            footer.addCell(new Phrase(String.format("Page %d of", writer.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8)));
            PdfPCell cell = new PdfPCell(total);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderColor(BaseColor.LIGHT_GRAY);
            footer.addCell(cell);
            PdfContentByte canvas = writer.getDirectContent();
            canvas.beginMarkedContentSequence(PdfName.ARTIFACT);
            // Rows 0 to -1 write every row, with the table's top-left corner at (34,50) in page
            // coordinates.
            footer.writeSelectedRows(0, -1, 34, 50, canvas);
            canvas.endMarkedContentSequence();
        }
        catch(DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }

    // we override the onCloseDocument method
    public void onCloseDocument(PdfWriter writer, Document document) {
        // The text is right-aligned at 5 points per digit inside the template. For example, a page
        // number of 12 has length 2, so it ends at x=10.
        int totalLength = String.valueOf(writer.getPageNumber()).length();
        int totalWidth = totalLength * 5;
        ColumnText.showTextAligned(template, Element.ALIGN_RIGHT,
                new Phrase(String.valueOf(writer.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8)),
                totalWidth, 6, 0);
    }

}
