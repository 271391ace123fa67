/*
 * Tests the locator's JNDI lookups against a naming tree built once per class, binding H2
 * in-memory data sources under java:comp/env/jdbc; both tests share that tree and the singleton
 * locator.
 */
package services;

import static org.junit.Assert.*;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceLocatorTest {

    private static final ServiceLocator locator = ServiceLocator.getInstance();
    private static Context jdbc;

    @BeforeClass
    public static void createContext() throws Exception {
        // Set before the first InitialContext is created, since its constructor reads these
        // properties.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
        System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
        jdbc = new InitialContext().createSubcontext("java:comp").createSubcontext("env").createSubcontext("jdbc");
    }

    private static void bind(final String name) throws Exception {
        final JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:" + name);
        jdbc.bind(name, ds);
    }

    @Test
    public void boundNameIsFoundAndCached() throws Exception {
        bind("orders");
        final DataSource ds = locator.getDataSource("orders");
        assertTrue(ds.getConnection().isValid(1));
        // Unbinding first shows the second lookup is served from the locator's cache.
        jdbc.unbind("orders");
        assertSame(ds, locator.getDataSource("orders"));
    }

    @Test
    public void failedLookupIsNotCached() throws Exception {
        // Nothing is bound yet, so null comes back; the later non-null result shows the miss was
        // not remembered.
        assertNull(locator.getDataSource("later"));
        bind("later");
        assertNotNull(locator.getDataSource("later"));
    }
}
