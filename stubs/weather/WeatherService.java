package weather;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the geocoding and weather services that the app was written for, which are gone:
 * a small local HTTP service that answers from the data files in one folder.
 *   /geo?q=LAT,LNG     the postal code of the place in places.txt nearest LAT,LNG
 *   /weather?zip=CODE  that postal code's four days from forecasts.txt
 *   /icons/NAME        the icon files that the forecasts name
 * Run: java stubs/weather/WeatherService.java [folder, default stubs/weather] [port, default 8765]
 */
public class WeatherService {

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/weather");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		start(dir, port);
		System.out.println("Weather stand-in on http://127.0.0.1:" + port + "/ from " + dir);
	}

	public static HttpServer start(final File dir, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = null;
				try {
					String path = exchange.getRequestURI().getPath();
					String query = exchange.getRequestURI().getQuery();
					String value = query == null ? "" : query.substring(query.indexOf('=') + 1);
					if (path.equals("/geo")) {
						body = geocode(dir, value).getBytes("UTF-8");
					} else if (path.equals("/weather")) {
						body = forecast(dir, value).getBytes("UTF-8");
					} else if (path.startsWith("/icons/")) {
						body = Files.readAllBytes(new File(dir, "icons/" + new File(path).getName()).toPath());
					}
				} catch (Exception e) {
					body = null;
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static List<String[]> read(File dir, String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(dir, name).toPath());
		lines.removeIf(line -> line.isBlank() || line.startsWith("#"));
		return lines.stream().map(line -> line.trim().split("\\s+", 6)).toList();
	}

	/** The postal code of the place nearest to "LAT,LNG". */
	static String geocode(File dir, String latLng) throws IOException {
		String[] q = latLng.split(",");
		double lat = Double.parseDouble(q[0]), lng = Double.parseDouble(q[1]);
		String code = null;
		double best = Double.MAX_VALUE;
		for (String[] place : read(dir, "places.txt")) {
			double dLat = Double.parseDouble(place[1]) - lat, dLng = Double.parseDouble(place[2]) - lng;
			double distance = dLat * dLat + dLng * dLng;
			if (distance < best) {
				best = distance;
				code = place[0];
			}
		}
		return "<?xml version=\"1.0\"?><geocode><PostalCodeNumber>" + code + "</PostalCodeNumber></geocode>";
	}

	/** The four days of a postal code; current_conditions repeats the first day's. */
	static String forecast(File dir, String code) throws IOException {
		StringBuilder days = new StringBuilder();
		String current = null;
		int count = 0;
		for (String[] day : read(dir, "forecasts.txt")) {
			if (day[0].equals(code) && count++ < 4) {
				String look = "<icon data=\"/icons/" + day[4] + ".png\"/><condition data=\"" + day[5] + "\"/>";
				if (current == null) {
					current = "<current_conditions>" + look + "</current_conditions>";
				}
				days.append("<forecast_conditions><day_of_week data=\"" + day[1] + "\"/><low data=\"" + day[2]
						+ "\"/><high data=\"" + day[3] + "\"/>" + look + "</forecast_conditions>");
			}
		}
		if (current == null) {
			throw new IOException("no forecast for " + code);
		}
		return "<?xml version=\"1.0\"?><xml_api_reply><weather>" + current + days + "</weather></xml_api_reply>";
	}
}
