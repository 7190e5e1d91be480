// Stand-in for the print service: the user's profile, wallet, feedback, help articles, app version and lock QR code.
package printservice;

public class Profile {
    Profile(PrintService service) {
    }
}
