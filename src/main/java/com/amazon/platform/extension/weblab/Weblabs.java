package com.amazon.platform.extension.weblab;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.util.Preconditions;
import com.amazon.platform.util.ResourceIdParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Weblabs. Loads the weblabs according to the com.amazon.platform.core.weblab extension point on
 * first access. Each weblab is stored under two keys:
 * <ul>
 *     <li>The key resolved from its alias (or its name, if no alias is declared), which is either
 *     a {@link String} or an {@link Integer}</li>
 *     <li>The regular name of the weblab</li>
 * </ul>
 * <p>
 *     <strong>File format</strong><br/>
 *     The add-on descriptor may put weblabs in the following format:
 * </p>
 * <pre>
 * &lt;template>
 *     &lt;extension
 *             point=&quot;com.amazon.platform.core.weblab&quot;>
 *
 *         &lt;weblab name=&quot;TinyThings_WebBridge_Enabled_CONTENT_20908&quot; default=&quot;b&quot; />
 *
 *         &lt;weblab name=&quot;HEB_DEPRECATED_WEBLAB_CONTENT_16985&quot; alias=&quot;heb&quot; default=&quot;t1&quot;>
 *             &lt;if condition=&quot;BuildConstants.DEVELOPMENT&quot; default=&quot;t2&quot; />
 *             &lt;if condition=&quot;HEBConstants.weblabEnabled&quot; name=&quot;new_heb_name&quot; />
 *         &lt;/weblab>
 *
 *         &lt;provider class="com.amazon.platform.system.weblab.SystemWeblabProvider" />
 *
 *     &lt;/extension>
 * &lt;/template>
 * </pre>
 * <p>
 *     Conditional weblabs (<code>if</code> elements) must have a <code>condition</code> attribute
 *     and must not declare an <code>alias</code>. They may overwrite the <code>name</code> and the
 *     <code>default</code> treatment. If multiple conditions evaluate to true, the first one will
 *     be taken. Unconditional weblabs must not have a condition.
 * </p>
 * <p>
 *     <strong>Providers</strong><br/>
 *     Other extensions can also contribute weblabs by declaring a provider:
 * </p>
 * <pre>
 * &lt;provider class=&quot;xyz.XyzWeblabProvider&quot; />
 * </pre>
 * <p>
 *     The provider object needs to be an implementation of {@link WeblabProvider}. The
 *     {@link WeblabRegistrar} passed to it must not be used after returning from
 *     {@link WeblabProvider#onCreateWeblabs(WeblabRegistrar)}.
 * </p>
 */
public final class Weblabs
{
    /**
     * Map of weblabs - the key is either a {@link String} or an {@link Integer}. See
     * {@link ResourceIdParser#resolve(String)} for how keys are resolved.
     */
    private static Map<Object, Weblab> sWeblabs;

    /**
     * The modification lock. Access is synchronized on this object.
     */
    private static final Object LOCK = new Object();

    private Weblabs()
    {
        // hidden ctor
    }

    /**
     * Gets the map, creates it if necessary. Synchronized by itself.
     */
    private static Map<Object, Weblab> getMap()
    {
        // The first caller builds the whole map from the registry. If building throws, sWeblabs
        // stays null and the next call tries again.
        synchronized(LOCK)
        {
            if(sWeblabs == null)
            {
                sWeblabs = createWeblabs();
            }
        }

        return sWeblabs;
    }

    /**
     * Adds a weblab to the map of weblabs. The key is resolved from the alias.
     *
     * @param weblabs        map of weblabs
     * @param factory        factory used to create weblabs
     * @param name           name of the weblab
     * @param alias          alias for the weblab to use
     * @param defaultTreatment the default treatment
     */
    private static void addToWeblabs(
        Map<Object, Weblab> weblabs,
        WeblabFactory factory,
        String name,
        String alias,
        String defaultTreatment)
    {
        // The alias is resolved into the key before the overload runs its own null checks, so it
        // must be checked here first.
        Preconditions.notNull(alias, "alias");
        addToWeblabs(weblabs,
                     factory,
                     name,
                     alias,
                     ResourceIdParser.resolve(alias),
                     defaultTreatment);
    }

    /**
     * Adds a weblab to the map of weblabs, stored under the given key and under its name.
     *
     * @param weblabs        map of weblabs
     * @param factory        factory used to create weblabs
     * @param name           name of the weblab
     * @param aliasOrName    alias of the weblab to use
     * @param key            key of the weblab
     * @param defaultTreatment the default treatment
     */
    static void addToWeblabs(
        Map<Object, Weblab> weblabs,
        WeblabFactory factory,
        String name,
        String aliasOrName,
        Object key,
        String defaultTreatment)
    {
        Preconditions.notNull(name, "name");
        Preconditions.notNull(aliasOrName, "alias");
        Preconditions.notNull(defaultTreatment, "defaultTreatment");

        // The factory and the map receive the value after ResourceIdParser.resolveString, not the
        // raw attribute.
        defaultTreatment = ResourceIdParser.resolveString(defaultTreatment);

        // This is checked before the factory runs, so a duplicate never creates a weblab. Only the
        // resolved key is tested.
        if(weblabs.containsKey(key))
        {
            throw new IllegalArgumentException("Weblab '" + aliasOrName + "' already exists");
        }

        Weblab weblab = factory.newWeblab(name, defaultTreatment);

        // The factory must return non-null. Otherwise the map would hold null values, which
        // getWeblab reports as missing.
        if(weblab == null)
        {
            throw new NullPointerException("Factory returned a null weblab for weblab " + name);
        }

        // If the key equals the name, both puts hit one entry. Otherwise the weblab appears twice
        // in values().
        weblabs.put(key, weblab);

        //store the same weblab with the name to allow accessing it via its name
        weblabs.put(name, weblab);
    }

    /**
     * Creates the factory from the configuration.
     *
     * @throws ConfigurationException
     *                           the factory could not be created
     */
    private static WeblabFactory createFactory()
    {
        // get the extension that creates the weblab factory
        ConfigurationElement[] extensions = RegistryFactory.getRegistry().getConfigurationElementsFor("com.amazon.platform.core.weblab-factory");

        // exactly one factory must be configured
        int numberOfExtensions = extensions.length;

        // Exactly one factory extension is accepted. Zero and more than one both abort
        // configuration.
        if(numberOfExtensions == 0)
        {
            throw new ConfigurationException("No weblab factory configured. You need to have a com.amazon.platform.core.weblab-factory extension configuration to use weblabs");
        }
        else if(numberOfExtensions > 1)
        {
            throw new ConfigurationException(
                "Too many weblab factories configured. You need to have exactly one com.amazon.platform.core.weblab-factory extension configuration.");
        }

        WeblabFactory factory;
        ConfigurationElement extension = extensions[0];

        try
        {
            // check constraints from the extension point and get the factory class
            if("factory".equals(extension.getName()))
            {
                // A class that is not a WeblabFactory fails with ClassCastException rather than
                // ConfigurationException.
                factory = ((WeblabFactory)extension.createExecutableExtension("class"));
            }
            else
            {
                throw new ConfigurationException("Unexpected configuration in in configuration of com.amazon.platform.core.weblab-factory extension point");
            }
        }
        catch(ExtensionException exc)
        {
            throw new ConfigurationException("Failed to configure weblabs", exc);
        }

        return factory;
    }

    /**
     * <p>
     * Creates all the weblabs according to the com.amazon.platform.core.weblab extension point. See {@link Weblabs} for details of the format.
     * </p>
     *
     * @return the newly created weblabs
     */
    private static Map<Object, Weblab> createWeblabs()
    {
        // The map is built locally and only published by getMap after every extension succeeds, so
        // a failure never leaves a partial map.
        Map<Object, Weblab> weblabs = new HashMap<>();
        // The factory is created first, so a missing or duplicate factory fails before any weblab
        // is read.
        WeblabFactory factory = createFactory();

        // get all weblab extensions
        ConfigurationElement[] extensions = RegistryFactory.getRegistry().getConfigurationElementsFor("com.amazon.platform.core.weblab");

        for(ConfigurationElement e : extensions)
        {
            String name = e.getName();

            if("weblab".equals(name))
            {
                WeblabDefinition weblab = new WeblabDefinition(e);

                // process the configuration elements of this element
                for(ConfigurationElement c : e.getConfigurationElements())
                {
                    // process the if elements
                    if("if".equals(c.getName()))
                    {
                        // The unconditional definition is passed as the base so the if entry can
                        // inherit its name, treatment and alias.
                        WeblabDefinition w = new WeblabDefinition(weblab, c);

                        // take the first conditional weblab whose condition is true
                        if(w.shouldInclude())
                        {
                            weblab = w;

                            // Once one condition matches, later if elements are neither evaluated
                            // nor checked for valid names.
                            break;
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("Invalid weblab configuration: '" + c.getName() + "' was unexpected");
                    }
                }

                // Exactly one weblab is added per weblab element, whether or not an if matched.
                weblab.addTo(weblabs, factory);
            }
            else if("provider".equals(name))
            {
                try
                {
                    WeblabProvider provider = (WeblabProvider)e.createExecutableExtension("class");
                    // Each provider gets its own registrar, writing into the same map. A name
                    // clashing with declared weblabs throws IllegalArgumentException.
                    WeblabRegistrarImpl registrar = new WeblabRegistrarImpl(weblabs, factory);
                    provider.onCreateWeblabs(registrar);
                    // The registrar is closed right after the callback, so a registrar kept by the
                    // provider throws IllegalStateException if used later.
                    registrar.close();
                }
                catch(ExtensionException exc)
                {
                    throw new ConfigurationException("Failed to use provider", exc);
                }
            }
            else
            {
                // Any element other than weblab or provider aborts the whole load.
                throw new ConfigurationException("Invalid weblab configuration: '" + name + "' was unexpected");
            }
        }

        return weblabs;
    }

    /**
     * Returns all weblabs.
     * <p>
     * The same weblab might be returned twice if it is stored under both its key and its name.
     *
     * @return All weblabs of this app.
     */
    public static Collection<Weblab> getWeblabs()
    {
        return getMap().values();
    }

    /**
     * A weblab registrar for the used weblabs. This is passed to providers that contribute
     * weblabs to register them. The registered weblabs will be mapped from the name to the weblab
     * object that gets returned by the weblab factory.
     */
    private final static class WeblabRegistrarImpl implements WeblabRegistrar
    {
        private final Map<Object, Weblab> mWeblabs;

        private final WeblabFactory mFactory;

        private boolean mClosed;

        /**
         * Creates the registrar.
         *
         * @param weblabs   the map of weblabs already added to the registry
         * @param factory the factory to use to create the weblabs
         */
        WeblabRegistrarImpl(Map<Object, Weblab> weblabs, WeblabFactory factory)
        {
            mWeblabs = weblabs;
            mFactory = factory;
        }

        /**
         * Closes the registrar
         */
        void close()
        {
            mClosed = true;
        }

        /**
         * See {@link WeblabRegistrar}.
         *
         * @param name             the name of the weblab
         * @param defaultTreatment the default treatment of the weblab
         * @throws IllegalStateException    the registrar has already been closed
         * @throws IllegalArgumentException a weblab with the same key has already been registered
         */
        @Override
        public void addWeblab(String name, String defaultTreatment)
        {
            // The name doubles as the alias, so the key is ResourceIdParser.resolve(name).
            addWeblab(name, name, defaultTreatment);
        }

        /**
         * See {@link WeblabRegistrar}.
         *
         * @param name             the name of the weblab
         * @param alias            the alias of the weblab
         * @param defaultTreatment the default treatment of the weblab
         * @throws IllegalStateException    the registrar has already been closed
         * @throws IllegalArgumentException a weblab with the same key has already been registered
         */
        public void addWeblab(String name, String alias, String defaultTreatment)
        {
            if(mClosed)
            {
                throw new IllegalStateException("Already closed. Did you try to access a " +
                                                WeblabRegistrar.class.getSimpleName() +
                                                " after returning from WeblabProvider.onCreateWeblabs()?");
            }

            // The five-argument overload resolves the alias into the key.
            Weblabs.addToWeblabs(mWeblabs, mFactory, name, alias, defaultTreatment);
        }
    }

    /**
     * Returns the weblab for an id.
     *
     * @param id the id of the weblab
     * @throws NoSuchWeblabException the weblab does not exist
     * @see #getWeblab(String)
     */
    private static Weblab getWeblab(Object id) throws NoSuchWeblabException
    {
        // The first lookup triggers loading of all weblabs.
        Weblab tr = getMap().get(id);

        if(tr == null)
        {
            throw new NoSuchWeblabException("" + id);
        }

        return tr;
    }

    /**
     * <p>
     * Returns a weblab by its string name or alias.
     * </p>
     *
     * @param name the weblab's name, used as id
     * @throws NoSuchWeblabException the weblab does not exist
     */
    public static Weblab getWeblab(String name) throws NoSuchWeblabException
    {
        // The cast selects the private Object overload. Without it this method would call itself
        // forever.
        return getWeblab((Object)name);
    }

    /**
     * <p>
     * Returns a weblab by its integer id.
     * </p>
     *
     * @param id the weblab's id, used as id
     * @throws NoSuchWeblabException the weblab does not exist
     */
    public static Weblab getWeblab(int id) throws NoSuchWeblabException
    {
        // Boxing makes the lookup match Integer keys produced by ResourceIdParser.resolve. A plain
        // String form of the id would not match.
        return getWeblab(Integer.valueOf(id));
    }
}
