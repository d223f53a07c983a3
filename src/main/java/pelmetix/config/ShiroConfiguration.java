package pelmetix.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import pelmetix.dao.AdminDao;
import pelmetix.model.Admin;
import pelmetix.model.Role;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

/**
 * Shiro: admins log in against AdminDao (LoginAction hashes the password before the token),
 * roles and permissions come from the admin's roles.
 */
@Configuration
public class ShiroConfiguration {

    /**
     * Declared static so Spring can register this post-processor without first creating the
     * configuration class.
     */
    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    /**
     * AdminDao is injected as a lazy proxy, so building the realm early for the security manager
     * does not force the DAO to start first; the DAO is only touched at login or during a
     * permission check.
     */
    @Bean
    public AuthorizingRealm adminRealm(@Lazy final AdminDao adminDao) {
        return new AuthorizingRealm() {
            @Override
            protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
                // AuthenticatingRealm by default supports only UsernamePasswordToken, so the cast
                // holds for every token this realm receives.
                String username = ((UsernamePasswordToken) token).getUsername();
                Admin admin = adminDao.findOneByUsername(username);
                // A null result makes Shiro reject the login as an unknown account; otherwise the
                // stored password is compared with the token's credentials by plain equality, so
                // the token must already carry the same hash that is stored.
                return admin == null ? null : new SimpleAuthenticationInfo(username, admin.getPassword(), getName());
            }

            @Override
            protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
                SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
                // The primary principal is the username stored at login; a deleted admin, or one
                // with no roles, gets empty info, so every role and permission check fails.
                Admin admin = adminDao.findOneByUsername((String) principals.getPrimaryPrincipal());
                if (admin != null && admin.getRoleList() != null) {
                    for (Role role : admin.getRoleList()) {
                        info.addRole(role.getName());
                        info.addStringPermissions(role.getPermissionsName());
                    }
                }
                return info;
            }
        };
    }

    @Bean
    public DefaultWebSecurityManager securityManager(AuthorizingRealm adminRealm) {
        return new DefaultWebSecurityManager(adminRealm);
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager) {
        ShiroFilterFactoryBean shiroFilter = new ShiroFilterFactoryBean();
        shiroFilter.setSecurityManager(securityManager);
        shiroFilter.setLoginUrl("/login");
        shiroFilter.setUnauthorizedUrl("/403");
        // LinkedHashMap keeps insertion order and Shiro applies the first pattern that matches, so
        // the specific anonymous paths must stay ahead of broader ones; a path that matches no
        // entry gets no filter.
        Map<String, String> chain = new LinkedHashMap<>();
        chain.put("/login", "anon");
        chain.put("/403", "anon");
        chain.put("/logout", "anon");
        chain.put("/register/**", "anon");
        chain.put("/api/**", "anon");
        chain.put("/errorapi/**", "anon");
        chain.put("/admin/**", "authc");
        shiroFilter.setFilterChainDefinitionMap(chain);
        return shiroFilter;
    }

    /** 让 @RequiresRoles 等注解生效 */
    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(SecurityManager securityManager) {
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }

    /** 注解拒绝时显示 /403 */
    @Bean
    public SimpleMappingExceptionResolver shiroExceptionResolver() {
        SimpleMappingExceptionResolver resolver = new SimpleMappingExceptionResolver();
        Properties mappings = new Properties();
        // The mapping also matches subclasses, so refusals raised as subtypes of
        // AuthorizationException redirect as well.
        mappings.setProperty("org.apache.shiro.authz.AuthorizationException", "redirect:/403");
        resolver.setExceptionMappings(mappings);
        return resolver;
    }
}
