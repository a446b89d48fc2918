// Stand-in for the consent service's dialog configuration: a title and message that replace the
// consent form's own.
package config;

public class ConsentDialogConfig {

    public final String title;
    public final String message;

    public ConsentDialogConfig(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
