/*
 * Resolves JDBC datasources by name through JNDI under java:comp/env/jdbc/, caching each
 * successful lookup in a map held by the single eagerly created instance.
 */
package services;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Where are the datasources? JNDI!!!
 */
public class ServiceLocator {

    private static ServiceLocator theInstance = new ServiceLocator();
    /**
     * Keyed by full JNDI name, e.g. name "orders" is stored under "java:comp/env/jdbc/orders".
     */
    private Map<String, DataSource> datasources;

    private ServiceLocator() {
        datasources = new HashMap<>();
    }

    public static ServiceLocator getInstance() {
        return theInstance;
    }

    public synchronized DataSource getDataSource(final String name) {
        final String jndiName = "java:comp/env/jdbc/" + name;
        DataSource ds = datasources.get(jndiName);
        // Failed lookups are never stored, so later calls retry JNDI; on failure the method logs
        // and returns null.
        if (ds == null) {
            try {
                final Context ctx = new InitialContext();
                try {
                    ds = (DataSource) ctx.lookup(jndiName);
                } finally {
                    ctx.close();
                }
                datasources.put(jndiName, ds);
            } catch (NamingException e) {
                System.out.println("JNID lookup failed: " + jndiName);
            }
        }
        return ds;
    }
}
