// Stand-in for the print service: note background uploads.
package printservice;

public class Notes {
    Notes(PrintService service) {
    }
}
