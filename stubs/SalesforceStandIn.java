// A small stand-in for the Salesforce SOAP partner API (version 65.0) that the app's force-wsc client talks to
// on localhost. It is not Salesforce: it serves login, query (a small SOQL subset), create and retrieve over
// records it loads from a plain data file (stubs/salesforce-data.txt) and the records created since it started.
// Run it on its own with: java stubs/SalesforceStandIn.java PORT USERNAME PASSWORD [DATAFILE]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SalesforceStandIn {

    static final String LOGIN_PATH = "/services/Soap/u/65.0";
    static final String SERVICE_PATH = LOGIN_PATH + "/standin";
    static final String SOBJECT_NS = "urn:sobject.partner.soap.sforce.com";
    static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** One stored sObject: its type and its fields (field names keep their own casing). */
    static class Rec {
        final String type;
        final Map<String, String> fields = new LinkedHashMap<>();
        Rec(String type) { this.type = type; }
    }

    /** A SOAP fault of the partner API, e.g. LoginFault / INVALID_LOGIN. */
    static class Fault extends Exception {
        final String faultType, code;
        Fault(String faultType, String code, String message) {
            super(message);
            this.faultType = faultType;
            this.code = code;
        }
    }

    private final String username, password;
    private final List<Rec> all = new ArrayList<>();
    private final Map<String, Rec> byId = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private HttpServer server;
    private long idCounter = 1000;

    SalesforceStandIn(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public static SalesforceStandIn start(int port, String username, String password, Path dataFile) throws IOException {
        SalesforceStandIn s = new SalesforceStandIn(username, password);
        s.load(dataFile);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext(LOGIN_PATH, s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The records of one object type (case-insensitive), in insertion order, including created ones. */
    public synchronized List<Map<String, String>> records(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Rec r : all) {
            if (r.type.equalsIgnoreCase(type)) out.add(new LinkedHashMap<>(r.fields));
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: java stubs/SalesforceStandIn.java PORT USERNAME PASSWORD [DATAFILE]");
            System.exit(2);
        }
        Path data = Paths.get(args.length > 3 ? args[3] : "stubs/salesforce-data.txt");
        int port = Integer.parseInt(args[0]);
        SalesforceStandIn s = start(port, args[1], args[2], data);
        System.out.println("Salesforce stand-in: http://localhost:" + port + LOGIN_PATH + " (" + s.all.size() + " records from " + data + ")");
    }

    // ---- data file ----

    /** Records separated by blank lines; first line the object type, then "Field: value" lines; # starts a comment line. */
    void load(Path file) throws IOException {
        Rec rec = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) continue;
            if (line.isBlank()) {
                if (rec != null) add(rec);
                rec = null;
            } else if (rec == null) {
                rec = new Rec(line.trim());
            } else {
                int colon = line.indexOf(':');
                if (colon < 1) throw new IOException("not a 'Field: value' line in " + file + ": " + line);
                rec.fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        if (rec != null) add(rec);
    }

    private void add(Rec rec) {
        String id = rec.fields.get("Id");
        if (id == null) {
            Map<String, String> withId = new LinkedHashMap<>();
            withId.put("Id", id = newId(rec.type));
            withId.putAll(rec.fields);
            rec.fields.clear();
            rec.fields.putAll(withId);
        }
        all.add(rec);
        byId.put(id, rec);
        if (id.length() == 18) byId.put(id.substring(0, 15), rec);
    }

    /** A new 18-character id: a 3-character prefix per type, a counter, and the usual case-checksum suffix. */
    private String newId(String type) {
        String prefix = null;
        for (Rec r : all) {
            if (r.type.equalsIgnoreCase(type)) { prefix = r.fields.get("Id").substring(0, 3); break; }
        }
        if (prefix == null) prefix = type.equalsIgnoreCase("Case") ? "500" : type.equalsIgnoreCase("Attachment") ? "00P" : "a0Z";
        String id;
        do {
            String n = Long.toString(idCounter++, 36).toUpperCase();
            id = prefix + "58" + "0".repeat(10 - n.length()) + n;
        } while (byId.containsKey(id));
        StringBuilder suffix = new StringBuilder();
        for (int chunk = 0; chunk < 3; chunk++) {
            int bits = 0;
            for (int i = 0; i < 5; i++) {
                char c = id.charAt(chunk * 5 + i);
                if (c >= 'A' && c <= 'Z') bits |= 1 << i;
            }
            suffix.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ012345".charAt(bits));
        }
        return id + suffix;
    }

    // ---- HTTP / SOAP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod()) || !(path.equals(LOGIN_PATH) || path.equals(SERVICE_PATH))) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int status = 200;
        String reply;
        try {
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(in);
            Element body = child(doc.getDocumentElement(), "Body");
            Element op = body == null ? null : children(body).stream().findFirst().orElse(null);
            if (op == null) throw new Fault("UnexpectedErrorFault", "INVALID_OPERATION", "no operation in the SOAP body");
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                reply = dispatch(doc, op, host != null ? host : "localhost:" + server.getAddress().getPort());
            }
        } catch (Fault fault) {
            status = 500;
            reply = faultXml(fault);
        } catch (Exception e) {
            status = 500;
            reply = faultXml(new Fault("UnexpectedErrorFault", "UNKNOWN_EXCEPTION", String.valueOf(e)));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String dispatch(Document doc, Element op, String host) throws Fault {
        String name = op.getLocalName();
        if (name.equals("login")) return login(op, host);
        Element header = child(doc.getDocumentElement(), "Header");
        Element sessionHeader = header == null ? null : child(header, "SessionHeader");
        String session = sessionHeader == null ? null : text(child(sessionHeader, "sessionId"));
        // Sessions are kept in memory until the process ends and never expire here, whereas
        // Salesforce sessions time out.
        if (session == null || !sessions.contains(session)) {
            throw new Fault("UnexpectedErrorFault", "INVALID_SESSION_ID", "Invalid Session ID found in SessionHeader: Illegal Session");
        }
        switch (name) {
            case "query": return query(text(child(op, "queryString")));
            case "create": return create(op);
            case "retrieve": return retrieve(op);
            default: throw new Fault("UnexpectedErrorFault", "INVALID_OPERATION", "the stand-in does not serve " + name);
        }
    }

    private String login(Element op, String host) throws Fault {
        if (!username.equals(text(child(op, "username"))) || !password.equals(text(child(op, "password")))) {
            throw new Fault("LoginFault", "INVALID_LOGIN", "Invalid username, password, security token; or user locked out.");
        }
        String session = "00D58000000StandIn!" + UUID.randomUUID().toString().replace("-", "");
        sessions.add(session);
        // The result holds only passwordExpired, serverUrl and sessionId. Salesforce's
        // loginResponse also carries fields such as userId, metadataServerUrl, sandbox and
        // userInfo, so client code reading those gets nothing here. The serverUrl is plain http on
        // the request's Host, with the extra "/standin" segment that dispatch accepts.
        return envelope("<loginResponse><result><passwordExpired>false</passwordExpired><serverUrl>http://" + esc(host) + SERVICE_PATH
                + "</serverUrl><sessionId>" + session + "</sessionId></result></loginResponse>");
    }

    private String query(String soql) throws Fault {
        Soql q;
        try {
            q = new Soql(soql == null ? "" : soql);
        } catch (IllegalArgumentException e) {
            throw new Fault("MalformedQueryFault", "MALFORMED_QUERY", e.getMessage());
        }
        List<Rec> hits = new ArrayList<>();
        for (Rec r : all) {
            if (r.type.equalsIgnoreCase(q.from) && q.matches(this, r)) hits.add(r);
        }
        if (q.orderBy != null) {
            Comparator<Rec> c = Comparator.comparing(r -> get(r, q.orderBy), Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
            hits.sort(q.descending ? c.reversed() : c);
        }
        // All hits are returned in one batch with done true and a nil queryLocator. Salesforce
        // splits large results and hands back a locator for queryMore, which this code does not
        // serve.
        StringBuilder sb = new StringBuilder("<queryResponse><result xsi:type=\"QueryResult\"><done>true</done><queryLocator xsi:nil=\"true\"/>");
        for (Rec r : hits) sb.append(sObject("records", r, q.fields));
        sb.append("<size>").append(hits.size()).append("</size></result></queryResponse>");
        return envelope(sb.toString());
    }

    private String create(Element op) {
        StringBuilder sb = new StringBuilder("<createResponse>");
        for (Element so : children(op)) {
            if (!so.getLocalName().equals("sObjects")) continue;
            String type = null;
            Map<String, String> fields = new LinkedHashMap<>();
            for (Element field : children(so)) {
                String name = field.getLocalName();
                if (name.equals("type")) type = text(field);
                else if (!name.equals("fieldsToNull") && !name.equals("Id")) fields.put(name, text(field));
            }
            List<String> missing = new ArrayList<>();
            // Only Attachment has required fields checked here. Salesforce validates required
            // fields on every object type.
            if ("Attachment".equalsIgnoreCase(type)) {
                for (String required : new String[] {"Name", "ParentId", "Body"}) {
                    if (fields.get(required) == null || fields.get(required).isEmpty()) missing.add(required);
                }
            }
            if (type == null || type.isEmpty()) {
                sb.append(failure("INVALID_TYPE", "Must send a concrete entity type."));
            } else if (!missing.isEmpty()) {
                sb.append(failure("REQUIRED_FIELD_MISSING", "Required fields are missing: " + missing));
            } else {
                Rec rec = new Rec(type);
                rec.fields.put("Id", newId(type));
                if (fields.containsKey("Body")) fields.put("Body", fields.get("Body").replaceAll("\\s", ""));
                rec.fields.putAll(fields);
                String now = TIMESTAMP.format(Instant.now());
                // Only CreatedDate and LastModifiedDate are filled in. Salesforce also sets audit
                // fields such as CreatedById and SystemModstamp, which stay absent and so are
                // returned as xsi:nil.
                rec.fields.put("CreatedDate", now);
                rec.fields.put("LastModifiedDate", now);
                add(rec);
                sb.append("<result><id>").append(rec.fields.get("Id")).append("</id><success>true</success></result>");
            }
        }
        return envelope(sb.append("</createResponse>").toString());
    }

    private static String failure(String statusCode, String message) {
        return "<result><errors><message>" + esc(message) + "</message><statusCode>" + statusCode
                + "</statusCode></errors><id xsi:nil=\"true\"/><success>false</success></result>";
    }

    private String retrieve(Element op) {
        List<String> fields = new ArrayList<>();
        for (String f : text(child(op, "fieldList")).split(",")) {
            if (!f.isBlank()) fields.add(f.trim());
        }
        String type = text(child(op, "sObjectType"));
        StringBuilder sb = new StringBuilder("<retrieveResponse>");
        for (Element ids : children(op)) {
            if (!ids.getLocalName().equals("ids")) continue;
            Rec r = byId.get(text(ids));
            if (r == null || !r.type.equalsIgnoreCase(type)) sb.append("<result xsi:nil=\"true\"/>");
            else sb.append(sObject("result", r, fields));
        }
        return envelope(sb.append("</retrieveResponse>").toString());
    }

    /** An sObject element: sf:type, sf:Id, then each requested field under its stored casing, plain text or xsi:nil. */
    private String sObject(String element, Rec r, List<String> fields) {
        StringBuilder sb = new StringBuilder("<" + element + " xsi:type=\"sf:sObject\"><sf:type>" + esc(r.type) + "</sf:type><sf:Id>"
                + esc(r.fields.get("Id")) + "</sf:Id>");
        for (String f : fields) {
            String name = storedName(r, f);
            String value = get(r, f);
            if (value == null || value.isEmpty()) sb.append("<sf:").append(name).append(" xsi:nil=\"true\"/>");
            else sb.append("<sf:").append(name).append('>').append(esc(value)).append("</sf:").append(name).append('>');
        }
        return sb.append("</").append(element).append('>').toString();
    }

    private static String storedName(Rec r, String field) {
        for (String k : r.fields.keySet()) {
            if (k.equalsIgnoreCase(field)) return k;
        }
        return field;
    }

    /** A field's value (case-insensitive name); a dotted name follows the lookup, e.g. RecordType.Name via RecordTypeId. */
    String get(Rec r, String field) {
        int dot = field.indexOf('.');
        if (dot < 0) return r.fields.get(storedName(r, field));
        String rel = field.substring(0, dot);
        // A dotted name is resolved only by naming rule: Foo__r.Bar reads the id in Foo__c, and
        // RecordType.Name reads RecordTypeId. Each hop is a plain id lookup, with no relationship
        // metadata behind it.
        String idField = rel.toLowerCase().endsWith("__r") ? rel.substring(0, rel.length() - 1) + "c" : rel + "Id";
        String id = r.fields.get(storedName(r, idField));
        Rec target = id == null ? null : byId.get(id);
        return target == null ? null : get(target, field.substring(dot + 1));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns=\"urn:partner.soap.sforce.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:sf=\"" + SOBJECT_NS + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String faultXml(Fault f) {
        String ns = " xmlns:sf=\"urn:fault.partner.soap.sforce.com\"";
        // Row and column are always -1 here. Salesforce reports where the malformed query went
        // wrong.
        String extra = f.faultType.equals("MalformedQueryFault") ? "<sf:row>-1</sf:row><sf:column>-1</sf:column>" : "";
        return envelope("<soapenv:Fault><faultcode" + ns + ">sf:" + f.code + "</faultcode><faultstring>" + f.code + ": " + esc(f.getMessage())
                + "</faultstring><detail><sf:" + f.faultType + ns + " xsi:type=\"sf:" + f.faultType + "\"><sf:exceptionCode>" + f.code
                + "</sf:exceptionCode><sf:exceptionMessage>" + esc(f.getMessage()) + "</sf:exceptionMessage>" + extra
                + "</sf:" + f.faultType + "></detail></soapenv:Fault>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) out.add((Element) n);
        }
        return out;
    }

    private static Element child(Element e, String localName) {
        for (Element c : children(e)) {
            if (localName.equals(c.getLocalName())) return c;
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    // ---- SOQL subset ----

    /**
     * SELECT f1, f2 FROM Object [WHERE cond AND cond ...] [ORDER BY field [ASC|DESC]], keywords in any case.
     * A cond is: field = literal, field >= literal, or field IN (literal, ...). A literal is a 'string', TRUE/FALSE,
     * a date (2025-01-15) or a timestamp (2025-01-15T10:00:00Z, +0100 or +01:00). Fields may be dotted (RecordType.Name).
     */
    static class Soql {
        /**
         * Only this grammar is parsed. OR, NOT, LIKE, !=, <, LIMIT, aggregates, subqueries and
         * multi-field ORDER BY, all valid SOQL, fail here with MALFORMED_QUERY.
         */
        static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^'\\\\]|\\\\.)*'|>=|[=(),]|[A-Za-z0-9_.:+\\-]+)");
        static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");
        static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        static final Pattern DATETIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})");

        /** One comparison: field, operator (=, >=, IN) and its literal(s) as {kind, value}. */
        static class Cond {
            String field, op;
            final List<String[]> values = new ArrayList<>();
        }

        final List<String> fields = new ArrayList<>();
        final List<Cond> where = new ArrayList<>();
        String from, orderBy;
        boolean descending;
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Soql(String soql) {
            Matcher m = TOKEN.matcher(soql);
            int at = 0;
            while (at < soql.length()) {
                m.region(at, soql.length());
                if (!m.lookingAt()) {
                    if (soql.substring(at).isBlank()) break;
                    throw new IllegalArgumentException("unexpected text at position " + at + ": " + soql.substring(at).trim());
                }
                tokens.add(m.group(1));
                at = m.end();
            }
            keyword("SELECT");
            do fields.add(name()); while (accept(","));
            keyword("FROM");
            from = name();
            if (accept("WHERE")) {
                do {
                    Cond c = new Cond();
                    c.field = name();
                    c.op = next().toUpperCase();
                    if (c.op.equals("=") || c.op.equals(">=")) {
                        c.values.add(literal(next()));
                    } else if (c.op.equals("IN")) {
                        keyword("(");
                        do c.values.add(literal(next())); while (accept(","));
                        keyword(")");
                    } else {
                        throw new IllegalArgumentException("unsupported operator: " + c.op);
                    }
                    where.add(c);
                } while (accept("AND"));
            }
            if (accept("ORDER")) {
                keyword("BY");
                orderBy = name();
                if (accept("DESC")) descending = true;
                else accept("ASC");
            }
            if (pos < tokens.size()) throw new IllegalArgumentException("unexpected token: " + tokens.get(pos));
        }

        private static String[] literal(String literal) {
            String kind;
            String value = literal;
            if (literal.startsWith("'")) {
                kind = "string";
                value = literal.substring(1, literal.length() - 1).replaceAll("\\\\(.)", "$1");
            } else if (literal.equalsIgnoreCase("TRUE") || literal.equalsIgnoreCase("FALSE")) {
                kind = "boolean";
            } else if (DATE.matcher(literal).matches()) {
                kind = "date";
            } else if (DATETIME.matcher(literal).matches()) {
                kind = "datetime";
            } else {
                throw new IllegalArgumentException("unsupported value: " + literal);
            }
            return new String[] {kind, value};
        }

        private String next() {
            if (pos >= tokens.size()) throw new IllegalArgumentException("unexpected end of query");
            return tokens.get(pos++);
        }

        private boolean accept(String word) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word)) {
                pos++;
                return true;
            }
            return false;
        }

        private void keyword(String word) {
            if (!accept(word)) throw new IllegalArgumentException("expected " + word + (pos < tokens.size() ? " at " + tokens.get(pos) : " at end"));
        }

        private String name() {
            String n = next();
            if (!NAME.matcher(n).matches()) throw new IllegalArgumentException("not a field or object name: " + n);
            return n;
        }

        /** Every comparison must hold; an IN holds when one of its values matches. */
        boolean matches(SalesforceStandIn db, Rec r) {
            for (Cond c : where) {
                String value = db.get(r, c.field);
                if (c.values.stream().noneMatch(v -> test(value, c.op, v[0], v[1]))) return false;
            }
            return true;
        }

        static boolean test(String value, String op, String kind, String literal) {
            if (value == null) return false;
            int cmp;
            try {
                switch (kind) {
                    case "boolean": cmp = value.equalsIgnoreCase(literal) ? 0 : -1; break;
                    case "date": cmp = LocalDate.parse(value.substring(0, Math.min(10, value.length()))).compareTo(LocalDate.parse(literal)); break;
                    case "datetime": cmp = instant(value).compareTo(instant(literal)); break;
                    default: cmp = value.compareToIgnoreCase(literal);
                }
            } catch (RuntimeException notComparable) {
                return false;
            }
            return op.equals(">=") ? cmp >= 0 : cmp == 0;
        }

        static Instant instant(String s) {
            if (DATE.matcher(s).matches()) return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
            if (s.matches(".*[+-]\\d{4}")) s = s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
            return OffsetDateTime.parse(s).toInstant();
        }
    }
}
