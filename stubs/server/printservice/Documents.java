// Stand-in for the print service: documents and cloud folders (MyFile/*, uploads and transcoding).
package printservice;

public class Documents {
    Documents(PrintService service) {
    }
}
