/*
 * Registers a processor that formats and parses Date values with the pattern held in a runtime
 * annotation, then writes an Order to JSON and reads one back. The getter and setter carry
 * different patterns, so writing uses the minute-level pattern and reading uses the date-only one.
 * When a URL argument is given, the same one-entry parameter map is sent by GET and then by POST,
 * and each status and body is printed.
 */
import com.dalnovo.common.domain.HttpResponse;
import com.dalnovo.common.json.JsonAnnotationProcessor;
import com.dalnovo.common.utils.HttpClientUtil;
import com.dalnovo.common.utils.JsonUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * @classTitle Example
 * @classDesc 调用方示例：注册日期注解处理器，写出并读回 JSON；给出 URL 时再发 GET 和 POST
 */
public class Example {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface DatePattern {
        String value();
    }

    public static class DatePatternProcessor extends JsonAnnotationProcessor<Date, DatePattern> {
        @Override
        public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            // The pattern comes from the DatePattern on whichever getter or setter is being
            // handled. A new SimpleDateFormat is built on every call, so no formatter state
            // carries over between calls.
            jgen.writeString(new SimpleDateFormat(getAnnotation().value()).format(value));
        }

        @Override
        public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            try {
                return new SimpleDateFormat(getAnnotation().value()).parse(jp.getText());
            } catch (ParseException e) {
                // Turns a pattern mismatch into a Jackson parse error at the parser's current
                // location. For example, "2026-12" read under "yyyy-MM-dd" fails here.
                throw new JsonParseException(e.getMessage(), jp.getCurrentLocation());
            }
        }
    }

    public static class Order {
        private Date created;

        /**
         * The getter's pattern applies only to writing, so output looks like "2026-12-16 09:30".
         */
        @DatePattern("yyyy-MM-dd HH:mm")
        public Date getCreated() {
            return created;
        }

        /**
         * The setter's pattern applies to reading, which is why the input at the read-back line
         * has no time part and would not parse under the getter's pattern.
         */
        @DatePattern("yyyy-MM-dd")
        public void setCreated(Date created) {
            this.created = created;
        }
    }

    public static void main(String[] args) throws IOException {
        // Registration must come before toJson and toObject so that the annotated getter and
        // setter are handled by this processor.
        JsonUtils.register(new DatePatternProcessor());
        Order order = new Order();
        order.setCreated(new Date());
        System.out.println("toJson: " + JsonUtils.toJson(order));
        Order read = new JsonUtils().toObject("{\"created\":\"2026-12-16\"}", Order.class);
        System.out.println("read back: " + read.getCreated());

        // Without arguments the HTTP calls are skipped, so the JSON part runs without any server.
        if (args.length == 0) {
            System.out.println("HTTP part skipped: no URL given");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "dalnovo");
        HttpResponse get = HttpClientUtil.get(args[0], params);
        System.out.println("GET " + get.getStatusCode() + ": " + get.getContent());
        HttpResponse post = HttpClientUtil.post(args[0], params);
        System.out.println("POST " + post.getStatusCode() + ": " + post.getContent());
    }
}
