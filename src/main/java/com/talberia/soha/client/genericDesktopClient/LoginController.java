/*
 * Runs the QR login screen. initialize fills the guide and server labels and starts a
 * QrCodeRefresher thread, kept in a static field so the MQTT callback can interrupt it once login
 * succeeds. Two builders turn content into a 500 by 500 QR code: one is plain, through ZXing, and
 * one is styled, through QrGenerator via a temporary PNG. Both hand a BufferedImage to getImage
 * for conversion into a JavaFX image. showAlert is a static helper that can be called from any
 * thread; it reads error text as a server error JSON and shows it modally.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.github.aytchell.qrgen.QrGenerator;
import com.github.aytchell.qrgen.colors.ArgbValue;
import com.github.aytchell.qrgen.config.ErrorCorrectionLevel;
import com.github.aytchell.qrgen.config.ImageFileType;
import com.github.aytchell.qrgen.config.MarkerStyle;
import com.github.aytchell.qrgen.config.PixelStyle;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talberia.soha.client.genericDesktopClient.Model.Response.SohaExceptionResponseJSON;
import com.talberia.soha.client.genericDesktopClient.utilities.AppSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelBuffer;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

import javax.imageio.ImageIO;

public class LoginController extends BaseController {
    @FXML
    public Label guideLable;
    @FXML
    public Label serverLable;

    @FXML
    ImageView qrView;

    /**
     * Static and reassigned on each initialize, so it holds only the refresher of the most
     * recently loaded login view.
     */
    public static QrCodeRefresher thread = null;

    @FXML
    public void initialize() {
        setFormValue();

         // setFormValue runs first, so the labels are filled before the refresher thread starts.
         thread = new QrCodeRefresher(this);
         thread.start();
    }

    protected Image makeQRCode(String content) {
        QRCodeWriter writer = new QRCodeWriter();
        System.out.println(content);
        BufferedImage image = null;
        try {
            final int DESIRED_WIDTH = 500;
            final int DESIRED_HEIGHT = 500;
            // Set modules are drawn white and unset ones with ARGB 0, which is fully transparent,
            // so the code shows over whatever lies behind the view.
            MatrixToImageConfig config = new MatrixToImageConfig(Color.white.getRGB(), 0);
            // ZXing scales the code to fill 500 by 500 pixels, including its default quiet zone.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, DESIRED_WIDTH, DESIRED_HEIGHT);
            image = MatrixToImageWriter.toBufferedImage(bitMatrix, config);

        }
        catch (WriterException e1) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, e1);
        }

        return getImage(image);
    }

    /**
     * Builds a styled QR code with round markers and dotted modules and records the content in
     * ServerConnectionProvider.qrContent before drawing.
     */
    protected Image makeQRCodeNew(String content) {
        // qrContent is written before drawing, so it holds this content even if generation fails.
        ServerConnectionProvider.qrContent = content;
        System.out.println(content);
        ArgbValue foreground = new ArgbValue(Color.WHITE.getRGB());
        ArgbValue background = new ArgbValue(0);
        // If generation or reading fails, this blank, fully transparent 500 by 500 image is what
        // gets returned.
        BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_ARGB);
        try {
            // Low error correction and a margin of 5; the library writes a PNG to a temporary file
            // that is then read back and deleted.
            Path pathPng = new QrGenerator().withErrorCorrection(ErrorCorrectionLevel.L)
                    .withMargin(5)
                    .withPixelStyle(PixelStyle.DOTS)
                    .withSize(500, 500)
                    .withMarkerStyle(MarkerStyle.ROUND_CORNERS)
                    .withColors(foreground, background)
                    .as(ImageFileType.PNG)
                    .writeToTmpFile(content);
            image = ImageIO.read(pathPng.toFile());
            // The temporary PNG is deleted only after ImageIO has read it into memory.
            Files.delete(pathPng);
        } catch (Exception ignored) {
        }
        return getImage(image);
    }

    private Image getImage(BufferedImage image) {
        // Redrawing into TYPE_INT_ARGB_PRE gives an int raster in the premultiplied layout that
        // PixelFormat.getIntArgbPreInstance expects, whatever the source image type.
        BufferedImage img = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
        final Graphics2D g = img.createGraphics();
        g.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
        // The raster's own int array is wrapped, not copied, so the returned image shares its
        // pixels with img.
        int[] imgData = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
        IntBuffer intBuffer = IntBuffer.wrap(imgData);
        PixelFormat<IntBuffer> pixelFormat = PixelFormat.getIntArgbPreInstance();
        PixelBuffer<IntBuffer> pixelBuffer = new PixelBuffer<>(img.getWidth(), img.getHeight(), intBuffer, pixelFormat);
        return new WritableImage(pixelBuffer);
    }

    /**
     * Shows a modal alert whose text is read as a server error JSON; text that fails to parse
     * becomes code 9999. Called off the JavaFX thread, it hands the alert to that thread and
     * returns at once.
     */
    public static void showAlert(
            Alert.AlertType alertType, String title, String heading, String text) {
        // Off the JavaFX thread the same call is re-queued with runLater, so the Alert is only
        // ever created on the JavaFX thread.
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> showAlert(alertType, title, heading, text));
            return;
        }
        Gson gson = new Gson();
        SohaExceptionResponseJSON sohaException;
        try{
            sohaException = gson.fromJson(text, SohaExceptionResponseJSON.class);
        }catch (Exception ex){
            System.out.println(text);
            sohaException = new SohaExceptionResponseJSON("9999","Unexpected Error","",null,null);
        }

        Alert alert = new Alert(alertType);
        alert.setTitle(title);

        // With nested additionalData, the header shows the outer code and the content shows the
        // inner one. For example, code 1125 wrapping 1010 gives the header SOHA-1125 :
        // LOGIN_FAILED and the content SOHA-1010 : INVALID_PIN_KEY.
        if(sohaException.additionalData!=null) {
            alert.setContentText("SOHA-" + sohaException.additionalData.code + " : " + sohaException.additionalData.name);
            alert.setHeaderText("SOHA-" + sohaException.code + " : " + sohaException.name);
        }else {
            // Without nesting, the code goes in the content under a fixed header, so unparsable
            // text shows SOHA-9999 : Unexpected Error.
            alert.setContentText("SOHA-" + sohaException.code + " : " + sohaException.name);
            alert.setHeaderText("SOHA Desktop Exception");
        }

        // Blocks until the dialog closes; this runs on the JavaFX thread.
        Optional<ButtonType> option = alert.showAndWait();
        option.ifPresent(buttonType -> {
            if (buttonType == ButtonType.OK) {
                // Nothing to do
            } else if (buttonType == ButtonType.CANCEL) {
                // Nothing to do
            }
        });
    }

    private void setFormValue(){
        guideLable.setText(Localization.getStrings().getScanInstruction());
        guideLable.setTextFill(javafx.scene.paint.Color.WHITE);
        serverLable.setText(
                AppSettings.getResourceUrl().replaceAll("https://", "")
        );
        serverLable.setTextFill(javafx.scene.paint.Color.WHITE);
    }

}
