/*
 * Drives the web layer through MockMvc and reads captured standard output. It covers request
 * logging and its exclusions, repeat-submit refusal, the CORS preflight answer, millisecond
 * binding to dates and the startup tip. Log lines are asserted as plain text.
 */
package com.bravaza.test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.bravaza.core.ShowTipXCore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class XFrameWebTest {
    @Autowired
    MockMvc mockMvc;

    @Test
    void requestIsLoggedUnlessIgnored(CapturedOutput output) throws Exception {
        mockMvc.perform(get("/t/hello").param("a", "1")).andExpect(content().string(startsWith("/t/hello ")));
        // The log line shows method, path and handler as Class::method, and lists parameters as
        // name=value.
        assertThat(output.getOut()).contains("GET /t/hello [com.bravaza.test.TestController::hello]").contains("参数-> a=1");
        mockMvc.perform(get("/t/hello").header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0.0.0 Safari/537.36"));
        // With a User-Agent header, the same line also carries the parsed operating system and
        // browser with its version.
        assertThat(output.getOut()).contains("::hello] Windows 10 or Windows Server 2016 Chrome 120.0.0.0");

        mockMvc.perform(get("/t/quiet")).andExpect(content().string("quiet"));
        mockMvc.perform(get("/t/ignored")).andExpect(content().string("ignored"));
        // This is checked after both calls, so neither request left any line naming its path.
        assertThat(output.getOut()).doesNotContain("/t/quiet").doesNotContain("/t/ignored");
    }

    @Test
    void repeatedSubmitIsRefusedAtOnce() throws Exception {
        mockMvc.perform(post("/t/repeat").param("n", "1")).andExpect(status().isOk());
        // The identical post is refused with 429, and the handler never writes a body.
        mockMvc.perform(post("/t/repeat").param("n", "1")).andExpect(status().isTooManyRequests()).andExpect(content().string(""));
        // A different value makes a different key, so this post goes through and echoes 2.
        mockMvc.perform(post("/t/repeat").param("n", "2")).andExpect(content().string("2"));
    }

    @Test
    void corsPreflightIsAnswered() throws Exception {
        // A preflight needs both Origin and Access-Control-Request-Method, and the wildcard origin
        // pattern echoes the given origin back.
        mockMvc.perform(options("/t/hello").header("Origin", "http://example.com").header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "http://example.com"));
    }

    @Test
    void millisBindToDateAndLocalDate() throws Exception {
        // 1000 binds to a Date with getTime 1000, and 129600000 binds to the LocalDate 1970-01-02.
        mockMvc.perform(get("/t/date").param("date", "1000").param("day", "129600000"))
                .andExpect(content().string("1000 1970-01-02"));
    }

    @Test
    void showTipsLogsTheDocAddress(CapturedOutput output, @Autowired ShowTipXCore showTipXCore) throws Exception {
        // run is called directly with null to print the tip again into the captured output.
        showTipXCore.run(null);
        assertThat(output.getOut()).contains("接口文档：http://127.0.0.1:8080/doc.html");
    }
}
