/*
 * A stand-in for the sign-in server, not the real one: it answers the calls of ModoLoginService
 * from accounts, SMS codes and tokens kept in memory. Start: java stubs/ModoServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ModoServer {

    // One dispatcher thread runs every exchange.
    private static final Map<String, String> mPasswords = new HashMap<>();
    private static final Map<String, String> mSmsCodes = new HashMap<>();
    private static final Set<String> mTokens = new HashSet<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ModoServer::handle);
        server.start();
        System.out.println("ModoServer stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field.length == 2 ? field[1] : "", StandardCharsets.UTF_8));
        }
        byte[] answer = answer(exchange.getRequestURI().getPath().substring(1), form).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static String answer(String path, Map<String, String> form) {
        String mobile = form.get("mobile");
        boolean smsMatches = form.getOrDefault("smsCode", "").equals(mSmsCodes.get(mobile));
        if (path.equals("sendSms")) {
            mSmsCodes.put(mobile, String.format("%06d", (int) (Math.random() * 1000000)));
            System.out.println("SMS code for " + mobile + ": " + mSmsCodes.get(mobile));
        } else if (path.equals("changePassword") && smsMatches) {
            mPasswords.put(mobile, form.get("newPassword"));
        }
        return switch (path) {
            case "loginByPhone" -> smsMatches ? login() : json(1, "wrong SMS code");
            case "changePassword" -> smsMatches ? json(0, "ok") : json(1, "wrong SMS code");
            case "registerByAccount" -> mPasswords.putIfAbsent(form.get("account"), form.get("password")) == null ? json(0, "ok") : json(1, "account taken");
            case "loginByAccount" -> form.get("password").equals(mPasswords.get(form.get("account"))) ? login() : json(1, "wrong account or password");
            case "anonymous", "wxLogin", "fbLogin", "googleLogin" -> login();
            case "auth", "tokenCheck", "postDevice", "addRole", "updateDeviceToken", "realNameAuth" ->
                    mTokens.contains(form.get(path.equals("auth") ? "userToken" : "token")) ? json(0, "ok") : json(1, "unknown token");
            case "googlePaySuccess" -> json(1, "unpaid");
            default -> json(0, "ok");
        };
    }

    private static String login() {
        String token = UUID.randomUUID().toString();
        mTokens.add(token);
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"" + token + "\"}}";
    }

    private static String json(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
