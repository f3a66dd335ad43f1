/*
 * Boots the example as a Spring Boot application; main hands its command-line arguments to
 * SpringApplication.run, which builds the context from this class's annotations.
 */
package com.bravaza.example;

import com.bravaza.core.EnableXFrame;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 描述：XFrame示例应用
 */
@EnableXFrame
@SpringBootApplication
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
