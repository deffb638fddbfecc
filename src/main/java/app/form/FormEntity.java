/*
 * HTTP entity whose body is the given pairs URL-encoded as a form, with a content type that names
 * the charset.
 */
package app.form;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;

public class FormEntity extends StringEntity {
    public FormEntity(List<? extends NameValuePair> parameters, String charset) throws UnsupportedEncodingException {
        super(URLEncodedUtils.format(parameters, charset), charset);
        // Example: pairs a=1 and b="x y" with UTF-8 give body a=1&b=x+y; a null charset is named
        // ISO-8859-1 here.
        setContentType("application/x-www-form-urlencoded; charset=" + (charset == null ? "ISO-8859-1" : charset));
    }
}
