// Stand-in for the print service: the local file bag's cloud side (AUDisk files).
package printservice;

public class FileBag {
    FileBag(PrintService service) {
    }
}
