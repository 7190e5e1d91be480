// Stand-in for the print service: the shared printers (Device/GetDevice).
package printservice;

public class Printers {
    Printers(PrintService service) {
    }
}
