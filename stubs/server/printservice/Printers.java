// Stand-in for the print service: the shared printers (Device/GetDevice), read from stubs/server/data/printers.json.
package printservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Printers {
    /** The printers as the app reads them (bean.AllPrinter.DataListBean keys); Coordinate is "lat,lng". */
    public final List<Map<String, Object>> all = new ArrayList<>();

    Printers(PrintService service) {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data/printers.json"), StandardCharsets.UTF_8)) {
            List<Map<String, Object>> list = new Gson().fromJson(in, new TypeToken<List<LinkedHashMap<String, Object>>>() {
            }.getType());
            for (Map<String, Object> printer : list) {
                printer.put("TojoId", ((Number) printer.get("TojoId")).intValue());
                all.add(printer);
            }
        } catch (IOException e) {
            throw new IllegalStateException("printers list missing", e);
        }
        // All printers; nearest first when the caller sends its position (userLat/userLng other than 0).
        service.routes.put("Device/GetDevice", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            List<Map<String, Object>> answer = new ArrayList<>(all);
            double lat = number(call.get("userLat"));
            double lng = number(call.get("userLng"));
            if (lat != 0 || lng != 0) {
                answer.sort(Comparator.comparingDouble(p -> distance(lat, lng, (String) p.get("Coordinate"))));
            }
            return PrintService.ok(answer);
        });
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between a point and a "lat,lng" coordinate (haversine). */
    static double distance(double lat, double lng, String coordinate) {
        String[] parts = coordinate.split(",");
        double lat2 = Double.parseDouble(parts[0]);
        double lng2 = Double.parseDouble(parts[1]);
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
