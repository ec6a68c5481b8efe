/*
 * Stand-in for the QR library com.github.aytchell.qrgen, which no registry here serves: only the
 * members that LoginController calls. It encodes with ZXing and draws round dots for the data
 * modules and rounded markers into a PNG temp file.
 */
package com.github.aytchell.qrgen;

import com.github.aytchell.qrgen.colors.ArgbValue;
import com.github.aytchell.qrgen.config.ErrorCorrectionLevel;
import com.github.aytchell.qrgen.config.ImageFileType;
import com.github.aytchell.qrgen.config.MarkerStyle;
import com.github.aytchell.qrgen.config.PixelStyle;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class QrGenerator {
    private ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.L;
    private int margin;
    private int width = 500;
    private int height = 500;
    private ArgbValue foreground = new ArgbValue(0xff000000);
    private ArgbValue background = new ArgbValue(0xffffffff);
    private ImageFileType fileType = ImageFileType.PNG;

    public QrGenerator withErrorCorrection(ErrorCorrectionLevel level) {
        errorCorrection = level;
        return this;
    }

    /** The quiet zone around the code, in modules. */
    public QrGenerator withMargin(int modules) {
        margin = modules;
        return this;
    }

    /**
     * The style argument is ignored in this stub, which always draws the data modules as round
     * dots, whereas the library's withPixelStyle sets the shape it draws them in.
     */
    public QrGenerator withPixelStyle(PixelStyle style) {
        return this;
    }

    public QrGenerator withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * The style argument is ignored here, and the three position markers are always drawn as
     * rounded squares, whereas the library draws the marker style it is given.
     */
    public QrGenerator withMarkerStyle(MarkerStyle style) {
        return this;
    }

    public QrGenerator withColors(ArgbValue foreground, ArgbValue background) {
        this.foreground = foreground;
        this.background = background;
        return this;
    }

    public QrGenerator as(ImageFileType type) {
        fileType = type;
        return this;
    }

    public Path writeToTmpFile(String content) throws WriterException, IOException {
        ByteMatrix modules = Encoder.encode(content,
                com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.valueOf(errorCorrection.name())).getMatrix();
        int count = modules.getWidth();
        double cell = Math.min(width, height) / (double) (count + 2 * margin);
        int offsetX = (int) ((width - cell * count) / 2);
        int offsetY = (int) ((height - cell * count) / 2);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setBackground(new Color(background.getArgb(), true));
        g.clearRect(0, 0, width, height);
        g.setColor(new Color(foreground.getArgb(), true));
        for (int y = 0; y < count; y++) {
            for (int x = 0; x < count; x++) {
                if (modules.get(x, y) == 1 && !inMarker(x, y, count)) {
                    g.fillOval((int) (offsetX + x * cell), (int) (offsetY + y * cell), (int) Math.ceil(cell), (int) Math.ceil(cell));
                }
            }
        }
        int[][] corners = {{0, 0}, {count - 7, 0}, {0, count - 7}};
        for (int[] corner : corners) {
            int x = (int) (offsetX + corner[0] * cell);
            int y = (int) (offsetY + corner[1] * cell);
            int outer = (int) (7 * cell);
            int inner = (int) (3 * cell);
            g.fillRoundRect(x, y, outer, outer, outer / 2, outer / 2);
            g.setComposite(java.awt.AlphaComposite.Src);
            g.setColor(new Color(background.getArgb(), true));
            g.fillRoundRect((int) (x + cell), (int) (y + cell), (int) (5 * cell), (int) (5 * cell), outer / 3, outer / 3);
            g.setColor(new Color(foreground.getArgb(), true));
            g.fillRoundRect((int) (x + 2 * cell), (int) (y + 2 * cell), inner, inner, inner / 2, inner / 2);
            g.setComposite(java.awt.AlphaComposite.SrcOver);
        }
        g.dispose();

        Path file = Files.createTempFile("qrgen", "." + fileType.name().toLowerCase());
        file.toFile().deleteOnExit();
        ImageIO.write(image, fileType.name().toLowerCase(), file.toFile());
        return file;
    }

    private static boolean inMarker(int x, int y, int count) {
        return (x < 7 && y < 7) || (x >= count - 7 && y < 7) || (x < 7 && y >= count - 7);
    }
}
