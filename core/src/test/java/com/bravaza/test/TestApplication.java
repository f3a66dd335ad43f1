/*
 * Spring Boot class that the tests start; @EnableXFrame pulls in the framework under test.
 */
package com.bravaza.test;

import com.bravaza.core.EnableXFrame;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@EnableXFrame
@SpringBootApplication
public class TestApplication {
}
