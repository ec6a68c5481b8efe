/*
 * Decodes a Base64-encoded PDF, loads it with PDFBox, and renders single pages into JavaFX images.
 * The zoom used for rendering is scaled by a fixed factor.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocumentRenderer {

    PdfDocumentRenderer(String base64Pdf, float scale) {
        this.scale = scale;
        try {
            // Invalid Base64 makes the decoder throw IllegalArgumentException; PDFBox load
            // failures are wrapped as UncheckedIOException.
            document = PDDocument.load( new ByteArrayInputStream( Base64.getDecoder().decode(base64Pdf) ) );
            renderer = new PDFRenderer(document);
        } catch ( IOException e ) {
            throw new UncheckedIOException( "PDDocument thorws IOException file=", e );
        }
    }
    private PDDocument document;
    private PDFRenderer renderer;
    private float scale;

    final int getPageCount() {
        // The number of pages; valid pageIndex values for renderPage are 0 up to this count minus
        // one.
        return document.getPages().getCount();
    }

    final Image renderPage(int pageIndex) {
        BufferedImage image;
        try {
            // PDFBox renders at 72 DPI times this factor; for example, a scale of 1.2 gives 0.996,
            // which is about 72 DPI.
            image = this.renderer.renderImage(pageIndex, 0.83F * this.scale);
            System.out.println(scale);
        } catch (IOException e) {
            throw new UncheckedIOException("PDFRenderer throws IOException", e);
        }

        // Passing null makes SwingFXUtils allocate a new WritableImage for each page.
        return SwingFXUtils.toFXImage(image, null);
    }
}
