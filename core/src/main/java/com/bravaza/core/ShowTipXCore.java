/*
 * Logs the address of the interface documentation page once the application has started, but only
 * when the xframe showTips flag is on; the port and servlet context path come from the server
 * properties.
 */
package com.bravaza.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.stereotype.Component;

/**
 * 描述：友情提示
 */
@Component
public class ShowTipXCore implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(ShowTipXCore.class);

    private final ServerProperties serverProperties;
    private final XFrameProperties xFrameProperties;

    public ShowTipXCore(ServerProperties serverProperties,
                        XFrameProperties xFrameProperties) {
        this.serverProperties = serverProperties;
        this.xFrameProperties = xFrameProperties;
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        if (xFrameProperties.isShowTips()) {
            Integer port = serverProperties.getPort();
            // An unset server.port leaves this null, so the logged URL falls back to port 8080.
            if (null == port) port = 8080;

            String context = serverProperties.getServlet().getContextPath();
            if (null == context) context = "";

            log.info("接口文档：http://127.0.0.1:{}{}/doc.html", port, context);
        }
    }
}
