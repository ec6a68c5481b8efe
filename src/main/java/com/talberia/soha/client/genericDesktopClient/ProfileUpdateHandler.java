/*
 * Fills the home screen's profile panel from a login reply: the full name, the user type, the KYC
 * state with a color per state, the active plan title in the plan's own color, and the portrait.
 * The portrait is then rounded by clipping the view, snapshotting it and storing the snapshot as
 * the view's new image. userInfo and currentPackage are dereferenced without checks, so both must
 * be present.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.LoginResponseJSON;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javafx.geometry.Pos;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

final class ProfileUpdateHandler implements ValueListener<LoginResponseJSON> {
    private HomeController controller;

    ProfileUpdateHandler(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(LoginResponseJSON loginResponseJSON) {
        // First and last name are joined with one space.
        controller.profileNameLable.setText(
                loginResponseJSON.userInfo.firstName + " " + loginResponseJSON.userInfo.lastName);
        controller.profileTypeValue.setAlignment(Pos.BASELINE_RIGHT);
        controller.profileStateValue.setAlignment(Pos.BASELINE_RIGHT);
        controller.profileActivePlanValue.setAlignment(Pos.BASELINE_RIGHT);
        // Type codes 0 to 2 map to individual, legal representative and bank employee; any other
        // code shows the unknown label in red.
        switch (loginResponseJSON.userInfo.type) {
            case 0: {
                controller.profileTypeValue.setText(Localization.getStrings().getIndividualType());
                break;
            }
            case 1:
                controller.profileTypeValue.setText(Localization.getStrings().getLegalRepresentativeType());
                break;
            case 2: {
                controller.profileTypeValue.setText(Localization.getStrings().getBankEmployeeType());
                break;
            }
            default:
                controller.profileTypeValue.setText(Localization.getStrings().getUnknownType());
                controller.profileTypeValue.setTextFill(Color.RED);
        }
        // KYC codes 0 to 2 show base in red, verified in green and confirmed in blue; any other
        // code shows unknown in red.
        switch (loginResponseJSON.userInfo.kycStatus) {
            case 0:
                controller.profileStateValue.setText(Localization.getStrings().getBaseState());
                controller.profileStateValue.setTextFill(Color.RED);
                break;
            case 1:
                controller.profileStateValue.setText(Localization.getStrings().getVerifiedStatus());
                controller.profileStateValue.setTextFill(Color.GREEN);
                break;
            case 2:
                controller.profileStateValue.setText(Localization.getStrings().getConfirmedStatus());
                controller.profileStateValue.setTextFill(Color.BLUE);
                break;
            default:
                controller.profileStateValue.setText(Localization.getStrings().getUnknownStatus());
                controller.profileStateValue.setTextFill(Color.RED);
        }

        controller.profileActivePlanValue.setText(loginResponseJSON.userInfo.currentPackage.title);
        // Plan colors arrive as 0 to 255 channels and are scaled to the 0 to 1 range Color.color
        // needs, e.g. 255, 128, 0 gives 1.0, about 0.502 and 0.0; a channel above 255 throws.
        controller.profileActivePlanValue
                .setTextFill(Color.color(loginResponseJSON.userInfo.currentPackage.color.red / 255.0,
                        loginResponseJSON.userInfo.currentPackage.color.green / 255.0,
                        loginResponseJSON.userInfo.currentPackage.color.blue / 255.0));

        // Without a portrait the image already in the view is kept, and it is still rounded below.
        if (loginResponseJSON.userInfo.portrait != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    Base64.getDecoder().decode(loginResponseJSON.userInfo.portrait));
            controller.profileImageView.setImage(new Image(bais));
        }
        // The clip is a square of the fit width; with arcs equal to the fit size, e.g. 80 by 80
        // with arcs of 80, it becomes a circle.
        Rectangle clip = new Rectangle(controller.profileImageView.getFitWidth(), controller.profileImageView.getFitWidth());
        clip.setArcWidth(controller.profileImageView.getFitWidth());
        clip.setArcHeight(controller.profileImageView.getFitHeight());
        controller.profileImageView.setClip(clip);

        // snapshot the rounded image.
        SnapshotParameters parameters = new SnapshotParameters();
        // The transparent fill keeps the corners cut away by the clip transparent in the snapshot.
        parameters.setFill(Color.TRANSPARENT);
        WritableImage image = controller.profileImageView.snapshot(parameters, null);

        // remove the rounding clip.
        controller.profileImageView.setClip(null);

        // store the rounded image in the imageView.
        controller.profileImageView.setImage(image);
    }
}
