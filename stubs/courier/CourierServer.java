/*
 * Stand-in for the courier company's web API, the server the app posts to at AppUrl.Base_url (which can't be had
 * here). It answers the calls listed below, computing every answer from the request, from
 * its seed data (seed.json beside this file) and from what has been posted to it since it started.
 *
 * Start it alone:  mvn -q -B compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *                      -Dexec.mainClass=courier.CourierServer -Dexec.args=8080
 * In tests:        CourierServer s = CourierServer.start(0);
 *                  System.setProperty("brownbird.baseUrl", s.baseUrl());   // before AppUrl is loaded
 *
 * Every API call is a form-encoded POST to /api/CourierWebApi/<name> (path matched ignoring case); field names are
 * trimmed (some callers send "EmpID "). Every answer is a JSON array of objects. Status and ids are JSON numbers,
 * except UploadProfilePhoto's Status ("1"/"0"). Ids such as EmpID, BindID, DocTypeID may come as "12.0".
 *
 *   CourierWebAPI/Login   Token, UserID (the UserID, or the EmpCode), Password
 *                         -> [{UserCode, UserID, EID, UserName, EType, IsActive, EmailID, IsAdmin, ServerDate
 *                             (dd-MMM-yyyy, English), EmpTypeUploadDocument ("True"/"False"), EmpCode, EmpName,
 *                             EmpDetail ("code/name"), EmpType, Branch, EmpID}]
 *                         or [{Error}] (wrong token, unknown user, wrong password, empty field)
 *   attendance            Token, UserCode, Status (IN / Out / OUT, any case), ... -> [{Msg, AttendanceStatus, Res}]:
 *                         Msg "IN"/"OUT" when recorded (Res "false"); one IN then one OUT per user per day, anything
 *                         else is refused with an error Msg and Res "true"
 *   packetsentry, PickupEntry, SellerReturn
 *                         Token, UserCode, CallType, <Id> (PacketEntryID / PickupEntryID / SellerReturnID), counts...
 *                         -> [{Status, Msg, <Id>}]: CallType 1 -> Status 1 with a new id; CallType 2 -> Status 2 with
 *                         the same id if that user has the entry; otherwise Status 0 with Msg
 *   Master                Token, EmpID, Type, BindID; Type GetVehicle [{RegistrationNo}], GetDocType [{DocTypeName,
 *                         DocTypeID}], GetDocSubType [{DocSubTypeID, DocTypeID, DocSubTypeName}] of DocTypeID BindID,
 *                         GetEmpUnderSupervisor [{EmpID, EmpCode, EmpName, Employee}], GetDocument [{DocTypeName,
 *                         DocSubTypeName, Document, EmpDocID}] of documents uploaded for or by EmpID, or [{Error}]
 *   FuelRefill            Token, EmpID, VehicleNo, ... -> [{Status, Res}] or [{Error}] (wrong token)
 *   UploadDocument        Token, EmpID, DocTypeID, DocSubTypeID, DocImage (Base64), UserID, ... -> [{Status, Res}]
 *   GetDownLoadURLS       Token, EmpID, Type (OfferLetter) -> [{Res: "", DownloadURL}] or [{Error}]; the URL is a GET
 *                         of /files/OfferLetter/<EmpID>.pdf on this server, a one-page PDF made for that employee
 *   UploadProfilePhoto    Token, EmpID, ProfilePhoto (Base64) -> [{Status: "1", Res}] or [{Status: "0", Res}]
 *
 * Seed users (seed.json; UserID = EmpID / password / UserCode / EmpTypeUploadDocument):
 *   12 / asha@12 / 501 / True   Asha Rao, BB012, Supervisor of 13 and 14
 *   13 / ravi@13 / 502 / False  Ravi Kumar, BB013, Delivery Executive
 *   14 / meena@14 / 503 / False Meena Iyer, BB014, Delivery Executive
 *
 * The token is seed.json's "token" (the value of AppUrl.token). It is not read from AppUrl itself: touching AppUrl
 * here would load it before a test has set brownbird.baseUrl.
 */
package courier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CourierServer {

    private static final String API = "/api/courierwebapi/";
    private static final String OFFER_LETTERS = "/files/offerletter/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The shape of seed.json. */
    static class Seed {
        String token;
        List<Map<String, String>> users;
        List<String> vehicles;
        List<Map<String, String>> docTypes;
        List<Map<String, String>> docSubTypes;
    }

    private final HttpServer http;
    private final Seed seed;
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();
    private final Map<String, String> attendance = new HashMap<>();            // UserCode|day -> IN / OUT
    private final Map<String, Map<Integer, Map<String, String>>> entries = new HashMap<>(); // id field -> id -> form
    private final List<Map<String, String>> documents = new ArrayList<>();
    private final Map<Integer, String> photos = new HashMap<>();                // EmpID -> Base64 photo
    private int nextId = 1001;
    private int fuelRefills;

    private CourierServer(int port) throws IOException {
        try (InputStream in = CourierServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("courier/seed.json is not on the class path");
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static CourierServer start(int port) {
        try {
            CourierServer server = new CourierServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("courier stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The form bodies received so far on an API path ("attendance" or the whole path), oldest first. */
    public synchronized List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = posted.get(apiName(path));
        List<Map<String, String>> copy = new ArrayList<>();
        if (list != null) for (Map<String, String> form : list) copy.add(Collections.unmodifiableMap(form));
        return copy;
    }

    public static void main(String[] args) throws InterruptedException {
        CourierServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Courier stand-in listening at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith(OFFER_LETTERS) && "GET".equals(ex.getRequestMethod())) {
                Map<String, String> user = userByEmpId(lower.substring(OFFER_LETTERS.length()).replace(".pdf", ""));
                if (user == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "No offer letter here".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/pdf", offerLetter(user));
                }
            } else if (!lower.startsWith(API)) {
                json(ex, 404, one("Error", "Not found: " + path));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                json(ex, 405, one("Error", "Use POST"));
            } else {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String name = apiName(path);
                Object answer;
                synchronized (this) {
                    posted.computeIfAbsent(name, k -> new ArrayList<>()).add(form);
                    answer = answer(name, form, ex.getRequestHeaders().getFirst("Host"));
                }
                json(ex, answer == null ? 404 : 200, answer == null ? one("Error", "No such API: " + path) : answer);
            }
        } catch (RuntimeException e) {
            json(ex, 500, one("Error", e.toString()));
        }
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String apiName(String path) {
        return path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- answers

    private Object answer(String name, Map<String, String> f, String host) {
        boolean tokenOk = seed.token.equals(f.get("Token"));
        switch (name) {
            case "login": return tokenOk ? login(f) : one("Error", "Invalid token");
            case "attendance": return tokenOk ? attendance(f) : one("Msg", "Invalid token", "AttendanceStatus", "", "Res", "true");
            case "packetsentry": return entry(f, "PacketEntryID", tokenOk);
            case "pickupentry": return entry(f, "PickupEntryID", tokenOk);
            case "sellerreturn": return entry(f, "SellerReturnID", tokenOk);
            case "master": return tokenOk ? master(f) : one("Error", "Invalid token");
            case "fuelrefill": return tokenOk ? fuelRefill(f) : one("Error", "Invalid token");
            case "uploaddocument": return tokenOk ? uploadDocument(f) : one("Status", 0, "Res", "Invalid token");
            case "getdownloadurls": return tokenOk ? downloadUrls(f, host) : one("Error", "Invalid token");
            case "uploadprofilephoto": return tokenOk ? profilePhoto(f) : one("Status", "0", "Res", "Invalid token");
            default: return null;
        }
    }

    private Object login(Map<String, String> f) {
        String id = text(f.get("UserID")), password = f.get("Password");
        if (id.isEmpty() || password == null || password.isEmpty()) return one("Error", "Enter user id and password");
        for (Map<String, String> u : seed.users) {
            if (u.get("UserID").equals(id) || u.get("EmpCode").equalsIgnoreCase(id)) {
                if (!u.get("Password").equals(password)) return one("Error", "Invalid user id or password");
                return one("UserCode", u.get("UserCode"), "UserID", u.get("UserID"), "EID", u.get("EID"),
                        "UserName", u.get("UserName"), "EType", u.get("EType"), "IsActive", u.get("IsActive"),
                        "EmailID", u.get("EmailID"), "IsAdmin", u.get("IsAdmin"), "ServerDate", today(),
                        "EmpTypeUploadDocument", u.get("EmpTypeUploadDocument"), "EmpCode", u.get("EmpCode"),
                        "EmpName", u.get("UserName"), "EmpDetail", u.get("EmpCode") + "/" + u.get("UserName"),
                        "EmpType", u.get("EmpType"), "Branch", u.get("Branch"), "EmpID", u.get("UserID"));
            }
        }
        return one("Error", "Invalid user id or password");
    }

    private Object attendance(Map<String, String> f) {
        String userCode = text(f.get("UserCode")), status = text(f.get("Status")).toUpperCase(Locale.ROOT);
        if (userByCode(userCode) == null) return refuse("Unknown user " + userCode, "");
        String key = userCode + "|" + today(), now = attendance.get(key);
        if (status.equals("IN")) {
            if (now != null) return refuse("Attendance is already marked " + now + " today", now);
        } else if (status.equals("OUT")) {
            if (now == null) return refuse("Attendance is not marked IN today", "");
            if (now.equals("OUT")) return refuse("Attendance is already marked OUT today", now);
        } else {
            return refuse("Unknown attendance status " + f.get("Status"), now == null ? "" : now);
        }
        attendance.put(key, status);
        return one("Msg", status, "AttendanceStatus", status, "Res", "false");
    }

    private static Object refuse(String msg, String attendanceStatus) {
        return one("Msg", msg, "AttendanceStatus", attendanceStatus, "Res", "true");
    }

    private Object entry(Map<String, String> f, String idField, boolean tokenOk) {
        if (!tokenOk) return one("Status", 0, "Msg", "Invalid token", idField, 0);
        String userCode = text(f.get("UserCode"));
        if (userByCode(userCode) == null) return one("Status", 0, "Msg", "Unknown user " + userCode, idField, 0);
        Map<Integer, Map<String, String>> held = entries.computeIfAbsent(idField, k -> new LinkedHashMap<>());
        String callType = text(f.get("CallType"));
        if (callType.equals("1")) {
            int id = nextId++;
            held.put(id, f);
            return one("Status", 1, "Msg", "Saved", idField, id);
        }
        if (callType.equals("2")) {
            int id = number(f.get(idField));
            Map<String, String> old = held.get(id);
            if (old == null || !userCode.equals(text(old.get("UserCode")))) {
                return one("Status", 0, "Msg", "No entry with " + idField + " " + f.get(idField), idField, 0);
            }
            held.put(id, f);
            return one("Status", 2, "Msg", "Updated", idField, id);
        }
        return one("Status", 0, "Msg", "Unknown CallType " + f.get("CallType"), idField, 0);
    }

    private Object master(Map<String, String> f) {
        String type = text(f.get("Type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (type.equalsIgnoreCase("GetVehicle")) {
            for (String v : seed.vehicles) rows.add(row("RegistrationNo", v));
        } else if (type.equalsIgnoreCase("GetDocType")) {
            for (Map<String, String> t : seed.docTypes) {
                rows.add(row("DocTypeName", t.get("DocTypeName"), "DocTypeID", number(t.get("DocTypeID"))));
            }
        } else if (type.equalsIgnoreCase("GetDocSubType")) {
            int typeId = number(f.get("BindID"));
            for (Map<String, String> s : seed.docSubTypes) {
                if (number(s.get("DocTypeID")) == typeId) {
                    rows.add(row("DocSubTypeID", number(s.get("DocSubTypeID")), "DocTypeID", typeId,
                            "DocSubTypeName", s.get("DocSubTypeName")));
                }
            }
        } else if (type.equalsIgnoreCase("GetEmpUnderSupervisor")) {
            int supervisor = number(f.get("EmpID"));
            for (Map<String, String> u : seed.users) {
                if (number(u.get("Supervisor")) == supervisor && supervisor >= 0) {
                    rows.add(row("EmpID", number(u.get("UserID")), "EmpCode", u.get("EmpCode"),
                            "EmpName", u.get("UserName"), "Employee", u.get("EmpCode") + " - " + u.get("UserName")));
                }
            }
        } else if (type.equalsIgnoreCase("GetDocument")) {
            String emp = String.valueOf(number(f.get("EmpID")));
            for (Map<String, String> d : documents) {
                if (d.get("EmpID").equals(emp) || d.get("UserID").equals(emp)) {
                    rows.add(row("DocTypeName", d.get("DocTypeName"), "DocSubTypeName", d.get("DocSubTypeName"),
                            "Document", d.get("DocImage"), "EmpDocID", number(d.get("EmpDocID"))));
                }
            }
            if (rows.isEmpty()) return one("Error", "No document found");
        } else {
            return one("Error", "Unknown Type " + f.get("Type"));
        }
        return rows;
    }

    private Object fuelRefill(Map<String, String> f) {
        if (userByEmpId(f.get("EmpID")) == null) return one("Status", 0, "Res", "Unknown employee " + f.get("EmpID"));
        if (text(f.get("VehicleNo")).isEmpty()) return one("Status", 0, "Res", "Enter the vehicle number");
        fuelRefills++;
        return one("Status", 1, "Res", "Fuel refill " + fuelRefills + " saved");
    }

    private Object uploadDocument(Map<String, String> f) {
        Map<String, String> user = userByEmpId(f.get("EmpID"));
        if (user == null) return one("Status", 0, "Res", "Unknown employee " + f.get("EmpID"));
        int typeId = number(f.get("DocTypeID")), subTypeId = number(f.get("DocSubTypeID"));
        Map<String, String> type = null, subType = null;
        for (Map<String, String> t : seed.docTypes) if (number(t.get("DocTypeID")) == typeId) type = t;
        for (Map<String, String> s : seed.docSubTypes) {
            if (number(s.get("DocSubTypeID")) == subTypeId && number(s.get("DocTypeID")) == typeId) subType = s;
        }
        if (type == null || subType == null) return one("Status", 0, "Res", "Unknown document type or sub-type");
        if (!isBase64(f.get("DocImage"))) return one("Status", 0, "Res", "DocImage is not a Base64 image");
        Map<String, String> doc = new HashMap<>();
        doc.put("EmpDocID", String.valueOf(nextId++));
        doc.put("EmpID", user.get("UserID"));
        doc.put("UserID", String.valueOf(number(f.get("UserID"))));
        doc.put("DocTypeName", type.get("DocTypeName"));
        doc.put("DocSubTypeName", subType.get("DocSubTypeName"));
        doc.put("DocImage", f.get("DocImage"));
        documents.add(doc);
        return one("Status", 1, "Res", "Document uploaded");
    }

    private Object downloadUrls(Map<String, String> f, String host) {
        Map<String, String> user = userByEmpId(f.get("EmpID"));
        if (user == null) return one("Error", "No employee with EmpID " + f.get("EmpID"));
        if (!text(f.get("Type")).equalsIgnoreCase("OfferLetter")) {
            return one("Res", "No " + f.get("Type") + " is available", "DownloadURL", "");
        }
        String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
        return one("Res", "", "DownloadURL", base + "/files/OfferLetter/" + user.get("UserID") + ".pdf");
    }

    private Object profilePhoto(Map<String, String> f) {
        Map<String, String> user = userByEmpId(f.get("EmpID"));
        if (user == null) return one("Status", "0", "Res", "Unknown employee " + f.get("EmpID"));
        if (!isBase64(f.get("ProfilePhoto"))) return one("Status", "0", "Res", "ProfilePhoto is not a Base64 image");
        photos.put(number(user.get("UserID")), f.get("ProfilePhoto"));
        return one("Status", "1", "Res", "Profile photo uploaded");
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, String> userByCode(String userCode) {
        for (Map<String, String> u : seed.users) if (u.get("UserCode").equals(userCode)) return u;
        return null;
    }

    private Map<String, String> userByEmpId(String empId) {
        int id = number(empId);
        for (Map<String, String> u : seed.users) if (number(u.get("UserID")) == id && id >= 0) return u;
        return null;
    }

    /** "12", " 12 " and "12.0" are 12; anything else (null, "", "null", "1.5") is -1. */
    private static int number(String s) {
        try {
            double d = Double.parseDouble(text(s));
            return d == Math.rint(d) && d >= 0 && d < Integer.MAX_VALUE ? (int) d : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean isBase64(String s) {
        if (s == null || s.trim().isEmpty()) return false;
        try {
            return Base64.getMimeDecoder().decode(s.trim()).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    private static List<Map<String, Object>> one(Object... keysAndValues) {
        return Collections.singletonList(row(keysAndValues));
    }

    /** A one-page PDF 1.4 with the employee's offer letter, objects and cross-reference table written by hand. */
    static byte[] offerLetter(Map<String, String> user) {
        String[] lines = {"Offer Letter", "", "Date: " + today(),
                "To: " + user.get("UserName") + " (" + user.get("EmpCode") + ")",
                "We are pleased to offer you the position of " + user.get("EmpType") + ",",
                "based at " + user.get("Branch") + "."};
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 740 Td 20 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = pdf.size();
        write(pdf, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
