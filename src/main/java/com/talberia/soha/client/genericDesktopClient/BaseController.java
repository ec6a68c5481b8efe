/*
 * Gives controllers getExcutionPath: the resource URL of the subclass's own class file with the
 * file name removed.
 */
package com.talberia.soha.client.genericDesktopClient;

public class BaseController {
    protected String getExcutionPath() {
        String path = this.getClass().getResource(this.getClass().getSimpleName() + ".class").toString();
        return path.replaceAll(this.getClass().getSimpleName() + ".class", "");
    }
}
