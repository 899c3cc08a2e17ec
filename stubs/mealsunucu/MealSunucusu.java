// Replaces the translation server that Mealsec downloads from (www.meal-sunucu.example), which can't
// be had here: a small HTTP server on 127.0.0.1 that serves GET /mealler/<file>.txt from a folder
// (the build writes the files to target/mealler), and answers 404 for a file it doesn't have.
package mealsunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MealSunucusu {

    private final HttpServer sunucu;

    /** Starts serving the folder on a free port of 127.0.0.1. */
    public MealSunucusu(final File klasor) throws IOException {
        sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sunucu.createContext("/mealler/", (HttpExchange istek) -> {
            String ad = istek.getRequestURI().getPath().substring("/mealler/".length());
            File dosya = new File(klasor, ad);
            boolean var = "GET".equals(istek.getRequestMethod()) && ad.matches("[A-Za-z0-9_-]+\\.txt") && dosya.isFile();
            byte[] govde = var ? Files.readAllBytes(dosya.toPath()) : "404 Not Found".getBytes("UTF-8");
            istek.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            istek.sendResponseHeaders(var ? 200 : 404, govde.length);
            try (OutputStream cikis = istek.getResponseBody()) {
                cikis.write(govde);
            }
        });
        sunucu.start();
    }

    /** The address to give Mealsec.MEAL_SUNUCUSU. */
    public String adres() {
        return "http://127.0.0.1:" + sunucu.getAddress().getPort() + "/mealler/";
    }

    public void durdur() {
        sunucu.stop(0);
    }
}
