package pelmetix.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * MVC settings; Spring Boot's defaults serve the templates and static files.
 */
@Configuration
public class WebMvcConfig extends WebMvcConfigurerAdapter {
}
