/*
 * Starts the Spring Boot application with the Shiro and MVC configuration classes as extra
 * sources, then initialises the Easemob client context from properties and keeps its API factory
 * in a static field for other code to read.
 */
package pelmetix;

import com.easemob.server.comm.ClientContext;
import com.easemob.server.comm.EasemobRestAPIFactory;

import pelmetix.config.ShiroConfiguration;
import pelmetix.config.WebMvcConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;

@SpringBootApplication
@ServletComponentScan
public class PelmetixApplication {
	public static EasemobRestAPIFactory easemobfactory;
	public static void main(String[] args) {
			SpringApplication.run(new Class[]{
					PelmetixApplication.class,
					ShiroConfiguration.class,
					WebMvcConfig.class
			},args);
			// Runs only after SpringApplication.run returns, so easemobfactory stays null while
			// the context is starting up.
			easemobfactory =    ClientContext.getInstance().init(ClientContext.INIT_FROM_PROPERTIES).getAPIFactory();

	}
}
