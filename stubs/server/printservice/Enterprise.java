// Stand-in for the print service: enterprises, applications, terminals and their printers.
package printservice;

public class Enterprise {
    Enterprise(PrintService service) {
    }
}
