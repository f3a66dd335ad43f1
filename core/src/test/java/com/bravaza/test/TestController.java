/*
 * Gives the web tests one endpoint per feature under /t: request logging, log suppression,
 * repeat-submit refusal and date binding.
 */
package com.bravaza.test;

import com.bravaza.core.base.BaseController;
import com.bravaza.core.interceptor.annotation.IgnoreRequestLog;
import com.bravaza.core.interceptor.annotation.RepeatSubmit;
import com.bravaza.core.utils.Global;

import java.time.LocalDate;
import java.util.Date;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/t")
public class TestController extends BaseController {

    @GetMapping("/hello")
    public String hello() {
        // Reads the current request through Global and counts Person rows through the inherited
        // ht, so one call covers both.
        return Global.getHttpServletRequest().getRequestURI() + " " + ht.fetchCount("select count(p) from Person p");
    }

    /**
     * The annotation keeps this handler out of the request log.
     */
    @IgnoreRequestLog
    @GetMapping("/quiet")
    public String quiet() {
        return "quiet";
    }

    @GetMapping("/ignored")
    public String ignored() {
        return "ignored";
    }

    /**
     * A second identical post within the interval is answered 429 before this method runs.
     */
    @RepeatSubmit
    @PostMapping("/repeat")
    public String repeat(String n) {
        return n;
    }

    @GetMapping("/date")
    public String date(Date date, LocalDate day) {
        // Both values arrive through the converters registered in XFrameWebConfig.
        return date.getTime() + " " + day;
    }
}
