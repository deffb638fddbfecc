package app.form;

import e6.c_2;

import java.io.UnsupportedEncodingException;
import java.util.List;

import m6.f_2;

import w5.w_2;

public class FormEntity extends f_2 {
    public FormEntity(List<? extends w_2> parameters, String charset) throws UnsupportedEncodingException {
        super(c_2.b(parameters, charset), charset);
        // The content type falls back to ISO-8859-1 when charset is null.
        h("application/x-www-form-urlencoded; charset=" + (charset == null ? "ISO-8859-1" : charset));
    }
}
