/*
 * Builds the whole extension registry in one straight pass with no branching or loops. initialize
 * gets the shared registry and then works through it block by block: it registers a plugin, then
 * each extension and extension point that the plugin owns. Every extension names the id of the
 * point it targets. Its configuration elements carry only string attributes, such as a weblab name
 * and default, a service impl and api class name, a listener class name or a routing rule. Three
 * locals are reused across all blocks, so each new element attaches to whichever extension was
 * created most recently. A single completed call follows every registration.
 */
package com.amazon.shopkit2;

import com.amazon.platform.extension.ExtensionInitializer;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.internal.ConfigurationElementImpl;
import com.amazon.platform.extension.internal.ExtensionImpl;
import com.amazon.platform.extension.internal.ExtensionPointImpl;
import com.amazon.platform.extension.internal.ExtensionRegistryImpl;
import com.amazon.platform.extension.internal.PluginImpl;

/**
 * Final and without fields: all state lives in locals inside initialize. Calling initialize a
 * second time would therefore repeat every plugin, extension and extension point registration
 * against whatever registry the factory returns.
 */
public final class ExtensionInitializerImpl implements ExtensionInitializer {

  /**
   * Runs every registration in source order with no error handling. If any constructor or registry
   * call throws, the method stops part-way: the registry has then received only the calls made so
   * far, and the completed call at the end is never reached.
   */
  @Override
  public void initialize() {
    // The cast throws ClassCastException if RegistryFactory returns any other implementation.
    // Every registry call below, including onPlugin, onExtension, onExtensionPoint and completed,
    // is made on this ExtensionRegistryImpl reference.
    ExtensionRegistryImpl registry = (ExtensionRegistryImpl) RegistryFactory.getRegistry();

    /*
     * Plugin com.amazon.vsearch.weblab
     */

    PluginImpl plugin = new PluginImpl("com.amazon.vsearch.weblab", null);
    // Each block has the same shape: onPlugin is called as soon as the plugin object exists. That
    // same object is then passed as the last constructor argument to every extension and extension
    // point of the block, which is how each contribution is tied to its plugin. This weblab plugin
    // contributes twelve weblab elements, all to one extension.
    registry.onPlugin(plugin);

    // The three locals are declared once and reassigned in every block. After a block ends they
    // still refer to that block's last objects until the next assignment, so a line placed out of
    // order would silently attach to the wrong plugin or extension.
    ExtensionImpl extension = null;
    // Stays null until the appgrade startup block creates the first extension point. Only blocks
    // that own a point assign it.
    ExtensionPointImpl extensionPoint = null;
    // Holds only the element currently being filled. Earlier elements remain reachable solely
    // through the extension they were added to.
    ConfigurationElementImpl configurationElement = null;

    // Targets the core.weblab point, whose ExtensionPointImpl is registered only much further down
    // by the platform.core plugin. This extension, and every weblab extension before that block,
    // therefore reaches onExtension ahead of the point it names. The first two constructor
    // arguments are null here, as in every ExtensionImpl call in the method.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    // onExtension is always called before any element is added. The weblab elements below are
    // attached to this same object afterwards, so the extension handed to the registry is still
    // being filled after the call returns.
    registry.onExtension(extension);

    // Each configuration element gets a tag and then the owning extension, passed as both of its
    // last two arguments. A weblab element is then given up to three string attributes: default,
    // name and alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    // Every weblab element in the method uses "C" as its default, except three in the
    // activity_migration and localeswitchprompt blocks that use "T1". No default is checked or
    // converted here; the string is stored exactly as given.
    configurationElement.putAttribute("default", "C");
    // Names are kept exactly as written, including their trailing numeric suffix. The same name
    // can recur under other plugins, and this method does nothing to merge or check such repeats.
    configurationElement.putAttribute("name", "SCAN_AND_PAY_ANDOID_SCANNER_146229");
    // Aliases in this method take two forms: an at sign followed by digits, as here, or plain
    // upper-case words, as in parts of the chrome weblab block. The value is stored untouched;
    // nothing in initialize resolves it or checks it for uniqueness.
    configurationElement.putAttribute("alias", "@2131296459");
    // Appends the element to the current extension. The order of these twelve calls is the only
    // ordering these weblab entries receive from this method.
    extension.addConfigurationElement(configurationElement);

    // Allocating a new element replaces the reference in configurationElement. The previous
    // element is not lost, because it was already added to the extension one line earlier;
    // skipping that add would leave it unreachable.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SCAN_AND_PAY_RECENTS_ANDROID_149972");
    configurationElement.putAttribute("alias", "@2131296460");
    extension.addConfigurationElement(configurationElement);

    // Same three-attribute weblab pattern. Changing a name here alters only this plugin's entry,
    // since other plugins declare their own copies of the names they use.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_ANDROID_MODES_V2_163560");
    configurationElement.putAttribute("alias", "@2131296257");
    extension.addConfigurationElement(configurationElement);

    // This group mixes weblab names with several different prefixes. All of them belong to the
    // single extension created for this plugin, because extension is not reassigned until the next
    // plugin block.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_ANDROID_STYLE_ISSINJP_PROMPT_301273");
    configurationElement.putAttribute("alias", "@2131296260");
    extension.addConfigurationElement(configurationElement);

    // Still the first extension of the method. Every element from here to the end of this weblab
    // group lands in it.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_IOS_STYLE_PERMISSIONS_246437");
    configurationElement.putAttribute("alias", "@2131296265");
    extension.addConfigurationElement(configurationElement);

    // Each element is a separate object even where its attributes match the pattern of its
    // neighbours. Sharing one object would store only the last attribute values put into it.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_CREDITCARD_PERMISSIONS_249647");
    configurationElement.putAttribute("alias", "@2131296262");
    extension.addConfigurationElement(configurationElement);

    // The weblab pattern continues unchanged: a default of C, a name, and an alias in the
    // at-sign-and-digits form.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_GIFTCARD_PERMISSIONS_249637");
    configurationElement.putAttribute("alias", "@2131296264");
    extension.addConfigurationElement(configurationElement);

    // The tag string "weblab" is the same for every element in this group. It is how these entries
    // differ from the service, listener and routing-rule elements used under other points.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_ANDROID_STYLEFEED_252569");
    configurationElement.putAttribute("alias", "@2131296258");
    extension.addConfigurationElement(configurationElement);

    // Ninth of the twelve elements for this plugin.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_ANDROID_STYLE_HOME_299588");
    configurationElement.putAttribute("alias", "@2131296259");
    extension.addConfigurationElement(configurationElement);

    // Its name has a different prefix from the rest of the group, but it belongs to the same
    // weblab extension. Membership comes only from which extension addConfigurationElement is
    // called on.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "VISUAL_SEARCH_285969");
    configurationElement.putAttribute("alias", "@2131296485");
    extension.addConfigurationElement(configurationElement);

    // Eleventh element. Its alias follows the same at-sign form as the others in the group.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_ANDROID_TRANSPARENCY_WW_280499");
    configurationElement.putAttribute("alias", "@2131296261");
    extension.addConfigurationElement(configurationElement);

    // Last weblab element of this plugin. The next statement creates a new plugin, so any element
    // added after this point belongs to a different owner.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_CS_SINGLE_PHOTO_ANDROID_V1_284184");
    configurationElement.putAttribute("alias", "@2131296263");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.vsearch
     */

    plugin = new PluginImpl("com.amazon.vsearch", null);
    // A service-registration plugin with a single service element. The service.registration point
    // it targets is registered only later, by the platform.core plugin.
    registry.onPlugin(plugin);

    // Every service, and every consumer alias, in the method goes to an extension targeting this
    // same service.registration id. Extensions are told apart only by the plugin they carry and
    // the elements they hold.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // A service element pairs an impl class name with an api class name. This one, and the minerva
    // service further down, are the only service elements given neither a package nor an interface
    // attribute.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.vsearch.A9VSServiceImpl");
    configurationElement.putAttribute("api", "com.amazon.vsearch.mshoplib.api.A9VSService");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.vision
     */

    plugin = new PluginImpl("com.amazon.mobile.vision", null);
    // This plugin's only contribution is one startup.events listener. The android.startup plugin
    // later names this plugin id among those passed to allowAccess on that point.
    registry.onPlugin(plugin);

    // Targets startup.events, whose extension point is created far below by the android.startup
    // plugin. Seventeen plugins in this method extend that id, and each of them appears in that
    // point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    // A listener element carries a single class attribute holding a fully qualified class name.
    // Nothing in this method loads the class, so a name that does not resolve causes no error
    // here.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.vsearch.appstartup.VisualSearchAppStartUpTasks");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.android.address.location.services
     */

    plugin = new PluginImpl("com.amazon.android.address.location.services", null);
    // Service registration with the full attribute set: impl, package, api and interface.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.android.address.lib.location.LocationAPIImpl");
    configurationElement.putAttribute("package", "AndroidAddressLibAPI");
    configurationElement.putAttribute("api", "com.amazon.android.address.lib.api.LocationAPI");
    // Interface values are plain strings. Most are 1.0; the two permission services use 2.0, and
    // the web latency service uses 5.2.
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.localizationConfiguration
     */

    plugin = new PluginImpl("com.amazon.mobile.localizationConfiguration", null);
    // Another single-service plugin. Its impl and api class names are in different packages, which
    // is allowed because both are opaque strings to this method.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // The impl is the concrete class name and the api is the interface name the service is
    // presumably looked up by. Both are stored as text only.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.internationalization.service.localizationconfiguration.impl.LocalizationConfigurationServiceImpl");
    configurationElement.putAttribute("package", "AndroidLocalizationConfigurationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.appgrade.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.appgrade.startup", null);
    // This plugin contributes one lifecycle listener and one startup listener, and it owns the
    // appgrade.command extension point.
    registry.onPlugin(plugin);

    // Targets the activity-lifecycle-events point, which the platform.core plugin registers later.
    // Several plugins contribute to this id, often through more than one extension each.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.appgrade.listeners.ActivityLifecycleCallbacksListener");
    extension.addConfigurationElement(configurationElement);

    // A second extension object from the same plugin. Because extension is reassigned here, the
    // listener below attaches to this startup extension and not to the lifecycle one above.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.appgrade.listeners.AppgradeStartupListener");
    extension.addConfigurationElement(configurationElement);

    // The first extension point created in the method. Its constructor takes the point id, null
    // and the owning plugin, and it is then passed to onExtensionPoint. Much later, the
    // securestorage plugin contributes a listener to this id that carries an extra feature-name
    // attribute.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.appgrade.command", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mShop.cardselection.impl.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.cardselection.impl.weblab", null);
    // This weblab plugin declares one name that two other plugins declare too. Each copy has its
    // own alias and sits in its own extension.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // This same name also appears under the chicletselection weblab plugin and the iss.impl weblab
    // plugin, each time with a different alias. Editing one copy leaves the others unchanged.
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_262731");
    configurationElement.putAttribute("alias", "@2131296391");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.chicletselection.impl.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.chicletselection.impl.weblab", null);
    // Mirrors the cardselection block: one weblab with the same name and a different alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_262731");
    // This alias differs from the cardselection copy of the same weblab name. The alias, not the
    // name, is what separates the two entries.
    configurationElement.putAttribute("alias", "@2131296392");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.exportExperienceMarketplaceConfiguration
     */

    plugin = new PluginImpl("com.amazon.mobile.exportExperienceMarketplaceConfiguration", null);
    // A single service with impl and api in resolver packages, registered under the standard
    // four-attribute form.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.aee.resolver.impl.ExportExperienceMarketplaceConfigurationImpl");
    configurationElement.putAttribute("package", "ExportExperienceAndroidResolverAPI");
    configurationElement.putAttribute("api", "com.amazon.aee.resolver.api.ExportExperienceMarketplaceConfiguration");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.aeeResolver.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.aeeResolver.startup", null);
    // A startup-only plugin. Its id appears in the android.startup point's allowAccess list.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.aee.resolver.impl.EEResolverStartup");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.aeeResolver.weblabs
     */

    plugin = new PluginImpl("com.amazon.mShop.aeeResolver.weblabs", null);
    // Eleven weblab names follow, one per market suffix in the name. The api.plugins block right
    // after repeats all eleven names with a different alias for each.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of the eleven market weblabs. Every one of them uses C as its default.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_IN_ANDROID_283126");
    configurationElement.putAttribute("alias", "@2131296273");
    extension.addConfigurationElement(configurationElement);

    // Same naming pattern; only the market segment and the numeric suffix change from element to
    // element.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_AU_ANDROID_283132");
    configurationElement.putAttribute("alias", "@2131296269");
    extension.addConfigurationElement(configurationElement);

    // Third market weblab of this plugin's single extension.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_SE_ANDROID_283138");
    configurationElement.putAttribute("alias", "@2131296277");
    extension.addConfigurationElement(configurationElement);

    // These elements are kept in the order written. That order differs from the order of the
    // numeric aliases.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_JP_ANDROID_283142");
    configurationElement.putAttribute("alias", "@2131296275");
    extension.addConfigurationElement(configurationElement);

    // Fifth of eleven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_DE_ANDROID_283143");
    configurationElement.putAttribute("alias", "@2131296270");
    extension.addConfigurationElement(configurationElement);

    // Sixth of eleven. The same name is declared again under the api.plugins plugin.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_UK_ANDROID_283144");
    configurationElement.putAttribute("alias", "@2131296279");
    extension.addConfigurationElement(configurationElement);

    // Seventh of eleven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_FR_ANDROID_283145");
    configurationElement.putAttribute("alias", "@2131296272");
    extension.addConfigurationElement(configurationElement);

    // Eighth of eleven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_IT_ANDROID_283146");
    configurationElement.putAttribute("alias", "@2131296274");
    extension.addConfigurationElement(configurationElement);

    // Ninth of eleven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_ES_ANDROID_283148");
    configurationElement.putAttribute("alias", "@2131296271");
    extension.addConfigurationElement(configurationElement);

    // Tenth of eleven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_PL_ANDROID_283149");
    configurationElement.putAttribute("alias", "@2131296276");
    extension.addConfigurationElement(configurationElement);

    // Last of the eleven market weblabs for this plugin.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_SG_ANDROID_283150");
    configurationElement.putAttribute("alias", "@2131296278");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.aeeResolver.api.plugins
     */

    plugin = new PluginImpl("com.amazon.mShop.aeeResolver.api.plugins", null);
    // Repeats the eleven market weblab names with its own aliases, then adds a
    // service.registration extension that holds only a consumer element.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // Same name as the first weblab of the aeeResolver.weblabs block, but with a different alias.
    // The two entries live in extensions owned by different plugins.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_IN_ANDROID_283126");
    configurationElement.putAttribute("alias", "@2131296334");
    extension.addConfigurationElement(configurationElement);

    // Second repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_AU_ANDROID_283132");
    configurationElement.putAttribute("alias", "@2131296330");
    extension.addConfigurationElement(configurationElement);

    // Third repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_SE_ANDROID_283138");
    configurationElement.putAttribute("alias", "@2131296338");
    extension.addConfigurationElement(configurationElement);

    // Fourth repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_JP_ANDROID_283142");
    configurationElement.putAttribute("alias", "@2131296336");
    extension.addConfigurationElement(configurationElement);

    // Fifth repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_DE_ANDROID_283143");
    configurationElement.putAttribute("alias", "@2131296331");
    extension.addConfigurationElement(configurationElement);

    // Sixth repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_UK_ANDROID_283144");
    configurationElement.putAttribute("alias", "@2131296340");
    extension.addConfigurationElement(configurationElement);

    // Seventh repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_FR_ANDROID_283145");
    configurationElement.putAttribute("alias", "@2131296333");
    extension.addConfigurationElement(configurationElement);

    // Eighth repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_IT_ANDROID_283146");
    configurationElement.putAttribute("alias", "@2131296335");
    extension.addConfigurationElement(configurationElement);

    // Ninth repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_ES_ANDROID_283148");
    configurationElement.putAttribute("alias", "@2131296332");
    extension.addConfigurationElement(configurationElement);

    // Tenth repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_PL_ANDROID_283149");
    configurationElement.putAttribute("alias", "@2131296337");
    extension.addConfigurationElement(configurationElement);

    // Eleventh and last repeated market weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AIS_SG_ANDROID_283150");
    configurationElement.putAttribute("alias", "@2131296339");
    extension.addConfigurationElement(configurationElement);

    // extension now points at a new service.registration extension. The weblab extension keeps its
    // eleven elements, and the consumer below goes only to this new object.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // A consumer element has a single alias attribute and no impl or api. This is how a plugin
    // appears under service.registration without registering a service of its own.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296267");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.goals.ssnap
     */

    plugin = new PluginImpl("com.amazon.mobile.goals.ssnap", null);
    // This plugin's only contribution is one consumer alias under service.registration.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296454");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.hve.service
     */

    plugin = new PluginImpl("com.amazon.mShop.hve.service", null);
    // A single service whose impl and api share the same module package prefix.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.hveLandingPageModule.HighVelocityEventServiceImpl");
    configurationElement.putAttribute("package", "HVELandingPageAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.hveLandingPageModule.api.HighVelocityEventService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.hve.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.hve.weblab", null);
    // Two weblab elements follow, and neither is given an alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // No alias attribute is put on this element or the next one. Any code that reads alias from
    // these entries finds nothing set by this method, unlike the great majority of weblab elements
    // here.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "HVE_SCOPE_SEARCH_ANDROID_FOR_MIGRATION_278572");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // The second alias-free weblab of this plugin. Its name shares a stem with the one above but
    // has a different numeric suffix, so they are separate entries.
    configurationElement.putAttribute("name", "HVE_SCOPE_SEARCH_ANDROID_255712");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.weblab.localization.smash
     */

    plugin = new PluginImpl("com.amazon.weblab.localization.smash", null);
    // Eight weblab elements for localization follow, all under one extension.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // First of four weblabs whose names differ only in the language segment.
    configurationElement.putAttribute("name", "IN_VERNACULAR_TAMIL_LAUNCH_NATIVE_259919");
    configurationElement.putAttribute("alias", "@2131296483");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // Second language weblab.
    configurationElement.putAttribute("name", "IN_VERNACULAR_TELUGU_LAUNCH_NATIVE_259921");
    configurationElement.putAttribute("alias", "@2131296484");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // Third language weblab.
    configurationElement.putAttribute("name", "IN_VERNACULAR_KANNADA_LAUNCH_NATIVE_259922");
    configurationElement.putAttribute("alias", "@2131296397");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // Fourth language weblab.
    configurationElement.putAttribute("name", "IN_VERNACULAR_MALAYALAM_LAUNCH_NATIVE_259923");
    configurationElement.putAttribute("alias", "@2131296401");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // The remaining four names in this block follow a different pattern. They still belong to the
    // same extension.
    configurationElement.putAttribute("name", "ES_TAGUS_PTPT_LOP_LAUNCH_MOBILE_283068");
    configurationElement.putAttribute("alias", "@2131296450");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // Sixth of eight.
    configurationElement.putAttribute("name", "NL_CRUYFF_ENGB_LOP_LAUNCH_MOBILE_283066");
    configurationElement.putAttribute("alias", "@2131296370");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // Seventh of eight.
    configurationElement.putAttribute("name", "NL_CRUYFF_FRFR_LOP_LAUNCH_MOBILE_283067");
    configurationElement.putAttribute("alias", "@2131296377");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    // Last of the eight localization weblabs.
    configurationElement.putAttribute("name", "SE_DANCING_QUEEN_ENGB_LOP_LAUNCH_MOBILE_283069");
    configurationElement.putAttribute("alias", "@2131296371");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.iss.api.SearchSuggestionsService
     */

    plugin = new PluginImpl("com.amazon.mShop.iss.api.SearchSuggestionsService", null);
    // The plugin id here is exactly the same string as the api class name registered below.
    // Nothing in this method requires or checks that match.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // A standard four-attribute service registration.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.iss.impl.SearchSuggestionsServiceImpl");
    configurationElement.putAttribute("package", "InlineSearchSuggestionsAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.iss.api.SearchSuggestionsService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.iss.impl.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.iss.impl.weblab", null);
    // Nine weblab elements follow. Three of the names, SEARCH_ISS_ANDROID_262731,
    // SB_ISS_WIDGETS_177288 and SEARCH_ISS_ANDROID_222586, are also declared by other plugins with
    // other aliases.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_182209");
    configurationElement.putAttribute("alias", "@2131296266");
    extension.addConfigurationElement(configurationElement);

    // The searchentry weblab plugin declares this name again later, with its own alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SB_ISS_WIDGETS_177288");
    configurationElement.putAttribute("alias", "@2131296393");
    extension.addConfigurationElement(configurationElement);

    // Also repeated later under the searchentry weblab plugin.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_222586");
    configurationElement.putAttribute("alias", "@2131296490");
    extension.addConfigurationElement(configurationElement);

    // Third copy of this name in the method, after the cardselection and chicletselection blocks.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_262731");
    configurationElement.putAttribute("alias", "@2131296390");
    extension.addConfigurationElement(configurationElement);

    // Fifth of nine.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_268304");
    configurationElement.putAttribute("alias", "@2131296347");
    extension.addConfigurationElement(configurationElement);

    // Sixth of nine.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_297317");
    configurationElement.putAttribute("alias", "@2131296349");
    extension.addConfigurationElement(configurationElement);

    // Seventh of nine. Its name differs from the one above only in the numeric suffix.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_297316");
    configurationElement.putAttribute("alias", "@2131296414");
    extension.addConfigurationElement(configurationElement);

    // A weblab with a differently prefixed name, grouped under this plugin because it sits in this
    // extension.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_STORE_MODES_SEARCH_SCOPE_278041");
    configurationElement.putAttribute("alias", "@2131296475");
    extension.addConfigurationElement(configurationElement);

    // Last of the nine weblabs of this plugin.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_285711");
    configurationElement.putAttribute("alias", "@2131296387");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.alexa.sdk.plugin
     */

    plugin = new PluginImpl("com.amazon.mobile.alexa.sdk.plugin", null);
    // A single SDK service registration.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mobile.alexa.sdk.AlexaSdk");
    configurationElement.putAttribute("package", "TorriFenAlexaSDK");
    configurationElement.putAttribute("api", "com.amazon.mobile.alexa.sdk.AlexaSdkService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShopCbi.weblab
     */

    plugin = new PluginImpl("com.amazon.mShopCbi.weblab", null);
    // Two weblab elements whose names differ only in a market segment and a numeric suffix.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "CROSS_BORDER_INTERSTITIAL_ANDROID_SA_284049");
    configurationElement.putAttribute("alias", "@2131296359");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "CROSS_BORDER_INTERSTITIAL_ANDROID_SE_304098");
    configurationElement.putAttribute("alias", "@2131296360");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.csa.metrics
     */

    plugin = new PluginImpl("com.amazon.csa.metrics", null);
    // Contributes one app-start listener and one weblab extension that holds no elements.
    registry.onPlugin(plugin);

    // Targets the app-start point, created later by the platform.core plugin. Every plugin in this
    // method that extends app-start appears in that point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.csa.metrics.applicationstateevent.CSAAppStartListener");
    extension.addConfigurationElement(configurationElement);

    // This weblab extension is registered but never given a configuration element. It is the first
    // of several empty weblab extensions in the method; they still reach onExtension like any
    // other.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    /*
     * Plugin com.amazon.mShop.canary.service
     */

    plugin = new PluginImpl("com.amazon.mShop.canary.service", null);
    // Contributes a service, a page-load listener and a chrome extension, each through its own
    // extension object.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.canary.CanaryServiceImpl");
    configurationElement.putAttribute("package", "TorriFenCanaryServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.canary.api.CanaryService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Targets pageLoad.events. The platform.core plugin registers that point much later, and only
    // after it has already registered its own extension to the same id.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.canary.MShopPageLoadListener");
    extension.addConfigurationElement(configurationElement);

    // Targets the chrome.extension point, which the chrome plugin declares further down. So this
    // contribution, too, precedes its point.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.chrome.extension", plugin);
    registry.onExtension(extension);

    // Elements under chrome.extension use the tag "chrome-extension" and carry only a class
    // attribute.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.canary.CanaryFragmentContainerExtension");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.canary.api
     */

    plugin = new PluginImpl("com.amazon.mShop.canary.api", null);
    // This plugin owns the executor point and contributes nothing itself. The smrt.mash and
    // mobile.ssnap plugins later add executor elements to it.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.canary.api.executor", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mShop.chrome.weblabs
     */

    plugin = new PluginImpl("com.amazon.mShop.chrome.weblabs", null);
    // The largest weblab group in the method: forty-eight elements, all in a single extension.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // Names in this group often come in pairs, a base name and a BETA variant, each with its own
    // alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_GPS_METRICS_LOGGER_BETA_156675");
    configurationElement.putAttribute("alias", "@2131296382");
    extension.addConfigurationElement(configurationElement);

    // Base variant of the pair above; its alias differs from the BETA one.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_GPS_METRICS_LOGGER_156669");
    configurationElement.putAttribute("alias", "@2131296381");
    extension.addConfigurationElement(configurationElement);

    // Subnav migration pair, first of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_STRATEGIC_SUBNAV_MIGRATION_160102");
    configurationElement.putAttribute("alias", "@2131296476");
    extension.addConfigurationElement(configurationElement);

    // BETA half of the subnav migration pair.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_STRATEGIC_SUBNAV_MIGRATION_BETA_160104");
    configurationElement.putAttribute("alias", "@2131296477");
    extension.addConfigurationElement(configurationElement);

    // Cart subnav pair, first of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SUBNAV_CART_159865");
    configurationElement.putAttribute("alias", "@2131296478");
    extension.addConfigurationElement(configurationElement);

    // BETA half of the cart subnav pair.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SUBNAV_CART_BETA_159866");
    configurationElement.putAttribute("alias", "@2131296479");
    extension.addConfigurationElement(configurationElement);

    // Another name pair, with the BETA entry following.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SUBNAV_SBD_161325");
    configurationElement.putAttribute("alias", "@2131296480");
    extension.addConfigurationElement(configurationElement);

    // BETA half of the pair above.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SUBNAV_SBD_BETA_161324");
    configurationElement.putAttribute("alias", "@2131296481");
    extension.addConfigurationElement(configurationElement);

    // Start of four related weblabs: base, V2, BETA and BETA V2.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WONDERLAND_CHEVRON_162238");
    configurationElement.putAttribute("alias", "@2131296491");
    extension.addConfigurationElement(configurationElement);

    // V2 variant; its numeric suffix differs from the base name.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WONDERLAND_CHEVRON_V2_187799");
    configurationElement.putAttribute("alias", "@2131296494");
    extension.addConfigurationElement(configurationElement);

    // BETA variant of the same feature.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WONDERLAND_CHEVRON_BETA_162108");
    configurationElement.putAttribute("alias", "@2131296492");
    extension.addConfigurationElement(configurationElement);

    // BETA V2 variant, the last of the four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WONDERLAND_CHEVRON_BETA_V2_187801");
    configurationElement.putAttribute("alias", "@2131296493");
    extension.addConfigurationElement(configurationElement);

    // From here, several aliases are plain upper-case words rather than the at-sign form. Nothing
    // in this method treats the two forms differently; both are stored as strings.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_LANDING_CATEGORIES2_127636");
    // The plain-word alias is stored verbatim, just like the at-sign aliases.
    configurationElement.putAttribute("alias", "LANDING_CATEGORIES");
    extension.addConfigurationElement(configurationElement);

    // BETA counterpart, also with a plain-word alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_LANDING_CATEGORIES2_BETA_133082");
    configurationElement.putAttribute("alias", "LANDING_CATEGORIES_BETA");
    extension.addConfigurationElement(configurationElement);

    // The plain-word alias is shorter than the name and differs from it.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SBD_BROWSING_HISTORY_P13N_BETA_173626");
    configurationElement.putAttribute("alias", "P13N_SBD_BROWSING_HISTORY_BETA");
    extension.addConfigurationElement(configurationElement);

    // Non-BETA counterpart of the entry above.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SBD_BROWSING_HISTORY_P13N_173623");
    configurationElement.putAttribute("alias", "P13N_SBD_BROWSING_HISTORY");
    extension.addConfigurationElement(configurationElement);

    // Start of four related weblabs with plain-word aliases.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_WONDERLAND_PRWC_173113");
    configurationElement.putAttribute("alias", "WONDERLAND_PRWC");
    extension.addConfigurationElement(configurationElement);

    // BETA variant, plain-word alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_WONDERLAND_PRWC_BETA_173105");
    configurationElement.putAttribute("alias", "WONDERLAND_PRWC_BETA");
    extension.addConfigurationElement(configurationElement);

    // V2 variant, plain-word alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_WONDERLAND_PRWC_V2_174148");
    configurationElement.putAttribute("alias", "WONDERLAND_PRWC_V2");
    extension.addConfigurationElement(configurationElement);

    // BETA V2 variant, plain-word alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_WONDERLAND_PRWC_V2_BETA_174151");
    configurationElement.putAttribute("alias", "WONDERLAND_PRWC_V2_BETA");
    extension.addConfigurationElement(configurationElement);

    // Returns to the at-sign alias form.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WDC_172314");
    configurationElement.putAttribute("alias", "@2131296495");
    extension.addConfigurationElement(configurationElement);

    // BETA counterpart of the entry above.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WDC_BETA_172315");
    configurationElement.putAttribute("alias", "@2131296496");
    extension.addConfigurationElement(configurationElement);

    // Here the alias is the identical string to the name, a third pattern beside the at-sign and
    // short plain-word forms.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_P13N_177707");
    configurationElement.putAttribute("alias", "APPX_ANDROID_P13N_177707");
    extension.addConfigurationElement(configurationElement);

    // Alias again equal to the name; it differs from the entry above only in the numeric suffix.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_P13N_177715");
    configurationElement.putAttribute("alias", "APPX_ANDROID_P13N_177715");
    extension.addConfigurationElement(configurationElement);

    // Menu fragment pair, first of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WND_MENU_FRAGMENT_177026");
    configurationElement.putAttribute("alias", "@2131296497");
    extension.addConfigurationElement(configurationElement);

    // BETA half of the menu fragment pair.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_WND_MENU_FRAGMENT_BETA_177045");
    configurationElement.putAttribute("alias", "@2131296498");
    extension.addConfigurationElement(configurationElement);

    // Plain-word alias that differs from the name.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "CORE_RECS_MOBILE_NAV_SUB_PREF_EXP_248618");
    configurationElement.putAttribute("alias", "CORE_RECS_SUB_PREF");
    extension.addConfigurationElement(configurationElement);

    // Font-size pair, first of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_MENU_ITEM_FONT_SIZE_199143");
    configurationElement.putAttribute("alias", "@2131296411");
    extension.addConfigurationElement(configurationElement);

    // BETA half of the font-size pair.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPNAV_ANDROID_MENU_ITEM_FONT_SIZE_BETA_199165");
    configurationElement.putAttribute("alias", "@2131296412");
    extension.addConfigurationElement(configurationElement);

    // Delayed-start pair, first of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_DELAYED_WND_START_192467");
    configurationElement.putAttribute("alias", "@2131296295");
    extension.addConfigurationElement(configurationElement);

    // BETA half of the delayed-start pair.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_DELAYED_WND_START_BETA_193458");
    configurationElement.putAttribute("alias", "@2131296296");
    extension.addConfigurationElement(configurationElement);

    // From here the names are single entries, not pairs.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_LINKTREE_CHROME_194425");
    configurationElement.putAttribute("alias", "@2131296302");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SEARCH_PLACEMENT_219998");
    configurationElement.putAttribute("alias", "@2131296304");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_ACTION_BAR_MIGRATION_206091");
    configurationElement.putAttribute("alias", "@2131296282");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_GEOLOCATION_BLOCKING_223535");
    configurationElement.putAttribute("alias", "@2131296299");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CHROME_RAINBOW_274500");
    configurationElement.putAttribute("alias", "@2131296357");
    extension.addConfigurationElement(configurationElement);

    // A name with a different prefix, still held in this plugin's extension.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "ANDROID_CHROME_GRADIENT_SEARCH_BAR_ICON_PADDING_264524");
    configurationElement.putAttribute("alias", "@2131296356");
    extension.addConfigurationElement(configurationElement);

    // Name kept exactly as written.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_EU_MFA_LAUNCH_ANDORID_272245");
    configurationElement.putAttribute("alias", "@2131296298");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CLASSIC_MENU_233189");
    configurationElement.putAttribute("alias", "@2131296288");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "PANTRY_246091");
    configurationElement.putAttribute("alias", "@2131296446");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CRM_289667");
    configurationElement.putAttribute("alias", "@2131296289");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_CXI_AUTH_LATENCY_FIX_297501");
    configurationElement.putAttribute("alias", "@2131296317");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_PADDING_FIX_304526");
    configurationElement.putAttribute("alias", "@2131296326");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_CC_GATEWAY_FIX_306690");
    configurationElement.putAttribute("alias", "@2131296315");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_IN_MEMORY_FRAG_LIMIT_G_ANDROID_317931");
    configurationElement.putAttribute("alias", "@2131296321");
    extension.addConfigurationElement(configurationElement);

    // Single weblab entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_CXI_SEARCH_RESULTS_SCOPE_ANDROID_325350");
    configurationElement.putAttribute("alias", "@2131296318");
    extension.addConfigurationElement(configurationElement);

    // Penultimate element of the forty-eight.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_SEQ_PROCESSOR_ANDROID_325333");
    configurationElement.putAttribute("alias", "@2131296328");
    extension.addConfigurationElement(configurationElement);

    // Forty-eighth and last weblab of the chrome weblab extension.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_LV_PROCESSOR_ANDROID_325334");
    configurationElement.putAttribute("alias", "@2131296322");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.chrome.actionbar
     */

    plugin = new PluginImpl("com.amazon.mShop.chrome.actionbar", null);
    // Contributes one page-load listener, and nothing else.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.actionbar.ChromeActionBarPageLoadListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.chrome
     */

    plugin = new PluginImpl("com.amazon.mShop.chrome", null);
    // The chrome plugin declares two extension points and then contributes to six ids:
    // service.registration, three separate activity-lifecycle-events extensions, chrome.extension,
    // navigation-state-changed, marketplace switch events and user-listener.
    registry.onPlugin(plugin);

    // Declares chrome.extension. The canary plugin has already contributed to this id above, and
    // the storemodes plugin contributes to it later.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.chrome.extension", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // No extension in this method targets the factory id. It is only declared here.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.chrome.extensions.factory", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // One extension holds eighteen service elements and three consumer aliases, mixed together.
    // The consumers sit between services in the order the calls are made.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // First of eighteen services. All but two of them use the same package value.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.chromeInfo.ChromeInfoServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.chromeInfo.ChromeInfoService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // A consumer alias placed between two service elements in the same extension.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296945");
    extension.addConfigurationElement(configurationElement);

    // Second service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.extensions.ChromeExtensionServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.extensions.ChromeExtensionService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Second consumer alias in this extension.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296946");
    extension.addConfigurationElement(configurationElement);

    // The impl belongs to a package outside the chrome namespace but is still registered by this
    // plugin.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.mfanotification.MFANotificationServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.mfanotification.MFANotificationService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // The same impl class also supplies a nested navigation listener registered further down under
    // this plugin.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.bottomTabs.BottomTabServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.bottomTabs.BottomTabService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Extension manager service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.extensions.ChromeExtensionManagerServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.extensions.ChromeExtensionManagerService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Third and last consumer alias in this extension.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296947");
    extension.addConfigurationElement(configurationElement);

    // App bar service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.appbar.AppBarServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.appbar.AppBarService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Here the api class sits in a different package from the impl; the strings are not required
    // to share one.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.subnav.SubnavServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.SubnavService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Page tag service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.pagetag.PageTagServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.pagetag.PageTagService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Glow provider service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.appbar.PackardGlowProviderServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.appbar.PackardGlowProviderService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // One of the two services here whose package lacks the API suffix used by the other sixteen.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.menu.rdc.net.ImagePrefetcherImpl");
    configurationElement.putAttribute("package", "TorriFenChrome");
    configurationElement.putAttribute("api", "com.amazon.mShop.menu.rdc.service.ImagePrefetcherService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Latency logger service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.extensions.ChromeLatencyLoggerImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.extensions.ChromeLatencyLogger");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // The ActivityChaser nested lifecycle listener registered below shares this service's base
    // name.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.service.ActivityChaserServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.service.ActivityChaserService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // The impl and api packages differ here.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.gno.AppXLogMetricsImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.metrics.AppXLogMetrics");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Navigation drawer service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.chrome.drawer.NavigationDrawerServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.chrome.NavigationDrawerService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Benefits service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.prime.PrimeBenefitsServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.prime.PrimeBenefitsService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Skin config service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.skin.SkinConfigServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.skin.SkinConfigService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Scheme handler service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.navigation.AppnavSchemeHandlerImpl");
    configurationElement.putAttribute("package", "TorriFenChromeAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.navigation.AppnavSchemeHandler");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Second service using the package without the API suffix; the last of the eighteen.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.menu.rdc.service.MenuDataInternalServiceImpl");
    configurationElement.putAttribute("package", "TorriFenChrome");
    configurationElement.putAttribute("api", "com.amazon.mShop.menu.rdc.service.MenuDataService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // First of three separate activity-lifecycle-events extensions from this plugin, each holding
    // one listener. The registry receives three extension objects, not one with three elements.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.mfanotification.MFAActivityLifecycleListener");
    extension.addConfigurationElement(configurationElement);

    // Sixteen chrome-extension elements follow. Nine of these class names are registered again as
    // store-modes-extension elements by the storemodes plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.chrome.extension", plugin);
    registry.onExtension(extension);

    // Also listed under the storemodes plugin's store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.layout.ChromeLayoutManager");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.SubnavBarController");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.BottomFixedBarController");
    extension.addConfigurationElement(configurationElement);

    // Chrome-extension class used only in this list.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.BottomOverlayBarController");
    extension.addConfigurationElement(configurationElement);

    // Chrome-extension class used only in this list.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.StrategicSubnavBar");
    extension.addConfigurationElement(configurationElement);

    // Chrome-extension class used only in this list.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.CartSubnavBar");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.FragmentController");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.TopFixedBarController");
    extension.addConfigurationElement(configurationElement);

    // Chrome-extension class used only in this list.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.TopNavBarController");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.OverlayController");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.UpdateNotificationExtension");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.MashEventBroadcasterExtension");
    extension.addConfigurationElement(configurationElement);

    // Chrome-extension class used only in this list.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.SearchScopeUpdateExtension");
    extension.addConfigurationElement(configurationElement);

    // Also listed under the store-modes point.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.SoftKeyboardDetectorExtension");
    extension.addConfigurationElement(configurationElement);

    // Chrome-extension class used only in this list.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.visibility.VisibilityControllerImpl");
    extension.addConfigurationElement(configurationElement);

    // Sixteenth and last chrome-extension element.
    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.bottomtabs.BottomTabsExtensionProvider");
    extension.addConfigurationElement(configurationElement);

    // Targets navigation-state-changed, whose point is declared later by the platform.navigation
    // plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    // First of three navigation listeners in this extension.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.NavigationListener");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // The dollar sign is the Java binary-name separator for a nested class. The string must keep
    // it, because a dotted form would name a different class.
    configurationElement.putAttribute("class", "com.amazon.mShop.gno.LogMetricsUtil$MetricsNavigationListener");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // A nested listener of the BottomTabServiceImpl class that this plugin also registers as a
    // service above.
    configurationElement.putAttribute("class", "com.amazon.mShop.bottomTabs.BottomTabServiceImpl$BottomTabsNavListener");
    extension.addConfigurationElement(configurationElement);

    // Targets the marketplace switch events point, which the localizationServiceAPI plugin
    // declares later.
    extension =
        new ExtensionImpl(null, null, "com.amazon.shopkit.service.localization.marketplace.switch.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.bottomTabs.ChromeMarketplaceEventCoordinator");
    extension.addConfigurationElement(configurationElement);

    // Second of the three separate lifecycle extensions from this plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.util.ActivityChaser$ActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    // Third of the three separate lifecycle extensions from this plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.ChromeExtensionServiceImpl$ActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    // Targets user-listener, whose point is declared later by the riolib plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.bottomTabs.ChromeUserEventCoordinator");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.chrome.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.chrome.startup", null);
    // Six startup.events listeners and one app-start listener. This plugin id appears in the
    // allowAccess lists of both of those points.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    // Startup listeners are added in this order. Whether the order affects how they run is not
    // decided in this method.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.wonderland.WonderlandDataManager$AppStartupHandler");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Second startup listener; a nested handler class.
    configurationElement.putAttribute("class", "com.amazon.mShop.classic.ClassicDrawer$AppStartupHandler");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Third startup listener.
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.ChromeExtensionServiceImpl$AppStartupHandler");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Fourth startup listener.
    configurationElement.putAttribute("class", "com.amazon.mShop.mfanotification.MFAAppStartupListener");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Fifth startup listener; a top-level class, not a nested one.
    configurationElement.putAttribute("class", "com.amazon.mShop.bottomTabs.NavigationGroupCreator");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Sixth and last startup listener.
    configurationElement.putAttribute("class", "com.amazon.mShop.bottomTabs.BottomTabServiceImpl$AppStartupHandler");
    extension.addConfigurationElement(configurationElement);

    // A separate extension for app-start, distinct from the startup.events extension above.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // The class name is kept exactly as spelled; it must match the class in the app.
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.listener.ChromeAppStartListner");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.location
     */

    plugin = new PluginImpl("com.amazon.mShop.location", null);
    // A single page-load listener.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.location.LocationServicePageLoadListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.contentdecorator
     */

    plugin = new PluginImpl("com.amazon.mShop.contentdecorator", null);
    // A single service registration.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.contentdecorator.ContentDecoratorServiceImpl");
    configurationElement.putAttribute("package", "TorriFenContentDecoratorService");
    configurationElement.putAttribute("api", "com.amazon.mShop.contentdecorator.service.ContentDecoratorService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.applicationinformation
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.applicationinformation", null);
    // Contributes a service, an app-start listener, an app.lifecycle observer and a debug
    // variable, each through its own extension.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.core.features.applicationinformation.ApplicationInformationImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.applicationinformation.ApplicationInformation");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Targets app-start; this plugin id appears in that point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.applicationinformation.PLORegistrar");
    extension.addConfigurationElement(configurationElement);

    // Targets app.lifecycle, whose point is declared later by the platform.core plugin. The
    // element uses the tag "observer", whereas some other app.lifecycle contributions use
    // "listener".
    extension =
        new ExtensionImpl(null, null, "com.amazon.app.lifecycle", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("observer", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.applicationinformation.ProcessLifecycleObserver");
    extension.addConfigurationElement(configurationElement);

    // Targets the debug point, which the debug.ext plugin declares further down.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.debug", plugin);
    registry.onExtension(extension);

    // A debug variable element with name, description and type. Unlike the runtimeConfig variable
    // later on, it sets no defaultValue attribute.
    configurationElement = new ConfigurationElementImpl("variable", extension, extension);
    configurationElement.putAttribute("name", "appInfo.safeMode");
    configurationElement.putAttribute("description", "Value returned by ApplicationInformation.isSafeMode(). See https://docs.example/shopkit-android/services/ApplicationInformation");
    // The type is the plain string boolean; it is stored, not checked.
    configurationElement.putAttribute("type", "boolean");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.core.features.cacheinvalidation
     */

    plugin = new PluginImpl("com.amazon.mShop.core.features.cacheinvalidation", null);
    // Contributes a service, three startup listeners and one user listener.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.core.features.cacheinvalidation.CacheInvalidationImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.cacheinvalidation.CacheInvalidation");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // First of three startup listeners in one extension.
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.cacheinvalidation.CacheInvalidationImpl$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Nested handler of a config class in the same package.
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.cacheinvalidation.CacheInvalidationConfig$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // This handler class belongs to the applicationinformation package, yet it is listed under the
    // cacheinvalidation plugin. The plugin object given to the extension, not the class package,
    // determines which plugin the extension carries.
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.applicationinformation.ApplicationInformationImpl$AppStartupHandler");
    extension.addConfigurationElement(configurationElement);

    // Targets user-listener, which is declared later by riolib.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.cacheinvalidation.UserEventsToClearCache");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.core.features.cachinglever
     */

    plugin = new PluginImpl("com.amazon.mShop.core.features.cachinglever", null);
    // A single page-load listener; its class package differs from the plugin id segment.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.privateCachingLever.EmergencyLever");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.platform.core.debug.commands.all
     */

    plugin = new PluginImpl("com.amazon.platform.core.debug.commands.all", null);
    // Four debug command methods. The name attribute is the command word, and class gives the
    // class that handles it.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.debug.command", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("method", extension, extension);
    // Command name weblab.
    configurationElement.putAttribute("name", "weblab");
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.weblab.WeblabDebugCommand");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("method", extension, extension);
    // get and set both map to the same class. Only the name attribute tells the two elements
    // apart.
    configurationElement.putAttribute("name", "get");
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.debug.DebugVariableCommand");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("method", extension, extension);
    // Same class as the get command.
    configurationElement.putAttribute("name", "set");
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.debug.DebugVariableCommand");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("method", extension, extension);
    // Fourth and last command.
    configurationElement.putAttribute("name", "ssnap");
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.ssnap.SsnapDebugCommand");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.core.features.debug.ext
     */

    plugin = new PluginImpl("com.amazon.mShop.core.features.debug.ext", null);
    // Declares the debug and debug.command points. Both already have contributions from the
    // applicationinformation and commands.all blocks above.
    registry.onPlugin(plugin);

    // Declared after the applicationinformation plugin has contributed its debug variable.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.debug", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Declared after the four command methods above were registered.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.debug.command", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mShop.core.features.debug.service
     */

    plugin = new PluginImpl("com.amazon.mShop.core.features.debug.service", null);
    // Two services in one extension, both using the same package value.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.core.features.debug.DebugServiceProdImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.debug.DebugService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.core.features.debug.DebugConsoleProviderProd");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.debug.DebugConsole");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.core.features.metrics
     */

    plugin = new PluginImpl("com.amazon.mShop.core.features.metrics", null);
    // A single metrics provider service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.core.features.metrics.dcm.DcmMetricsProviderImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.metrics.dcm.DcmMetricsProvider");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.core.features.observing
     */

    plugin = new PluginImpl("com.amazon.mShop.core.features.observing", null);
    // One app.lifecycle observer, using the observer tag; a nested class.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.app.lifecycle", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("observer", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.core.features.observing.PollingObserver$ProcessLifecycleObserver");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.weblabs
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.weblabs", null);
    // The weblab service; its impl and api packages differ.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.core.features.weblab.WeblabServiceImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.weblab.WeblabService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.eventcenter
     */

    plugin = new PluginImpl("com.amazon.mShop.eventcenter", null);
    // A single event center service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.eventcenter.EventCenterImpl");
    configurationElement.putAttribute("package", "TorriFenEventCenter");
    configurationElement.putAttribute("api", "com.amazon.mShop.eventcenter.EventCenter");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.ffsreact
     */

    plugin = new PluginImpl("com.amazon.mobile.ffsreact", null);
    // A plugin whose only contribution is one consumer alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296376");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.FireDeviceContextService
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.FireDeviceContextService", null);
    // A single device context service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.firedevicecontext.impl.FireDeviceContextServiceImpl");
    configurationElement.putAttribute("package", "TorriFenFireDeviceContextService");
    configurationElement.putAttribute("api", "com.amazon.mShop.firedevicecontext.FireDeviceContextService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.font.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.font.weblab", null);
    // One weblab. The error.weblabs plugin declares this same name later with a different alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_NEW_FONT_194024");
    configurationElement.putAttribute("alias", "@2131296427");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.font.impl
     */

    plugin = new PluginImpl("com.amazon.mShop.font.impl", null);
    // A single font service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.font.impl.FontServiceImpl");
    configurationElement.putAttribute("package", "TorriFenFontHelperAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.font.api.FontService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin main.isswidgets.weblab
     */

    plugin = new PluginImpl("main.isswidgets.weblab", null);
    // One weblab. The rviwidget weblab plugin declares the same name later with a different alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "ISS_RVI_167161");
    configurationElement.putAttribute("alias", "@2131296395");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.install-referrer
     */

    plugin = new PluginImpl("com.amazon.mShop.android.install-referrer", null);
    // This plugin declares the install-referrer events point and then contributes two separate
    // extensions to its own point. The mshopmetrics plugin adds a third one later.
    registry.onPlugin(plugin);

    // Created before the extensions below, unlike most points in this method, which appear only
    // after their contributions.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.install-referrer.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // First of two extensions to the point declared just above, each holding one listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.install-referrer.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.installReferrer.listeners.InstallReferrerAssociateListener");
    extension.addConfigurationElement(configurationElement);

    // A second, separate extension object to the same id; it is not a second element on the first.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.install-referrer.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.installReferrer.listeners.InstallReferrerLOPListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.installreferrer.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.android.installreferrer.startup", null);
    // A single startup.events listener.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.installReferrer.InstallReferrerReceiver");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.kwl
     */

    plugin = new PluginImpl("com.amazon.mShop.kwl", null);
    // One lifecycle listener and one routing rule.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.kwl.NavigationListener");
    extension.addConfigurationElement(configurationElement);

    // Targets routing.rule.registration, whose point is declared later by the routing plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.routing.rule.registration", plugin);
    registry.onExtension(extension);

    // A routing-rule element uses name and className, not the class attribute that listener
    // elements use. Code reading class would find nothing here.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "KidsWishlistHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.kwl.KidsWishlistHandler");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.chef
     */

    plugin = new PluginImpl("com.amazon.mShop.chef", null);
    // A service whose impl and api packages differ from the plugin id.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mobile.kam.KnowAppMetricsHandlerImpl");
    configurationElement.putAttribute("package", "TorriFenKnowAppMetricsAPI");
    configurationElement.putAttribute("api", "com.amazon.mobile.kam.api.KnowAppMetricsHandler");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.sunsetting
     */

    plugin = new PluginImpl("com.amazon.mShop.sunsetting", null);
    // Targets startupTask.registration, declared later by the startupService plugin. The element
    // is tagged listener, and its class is a nested TaskDescriptor.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.startupTask.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.sunsetting.control.SunsetStartupTask$TaskDescriptor");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.minerva: the schema metrics service, as the tablet's ServiceRegistryInitializer
     * registers it (the discover widget's fetch reports through it in the main process)
     */

    plugin = new PluginImpl("com.amazon.mShop.minerva", null);
    // Registers its service without package or interface attributes.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.minerva.MinervaWrapperServiceImpl");
    // Only impl and api are put. Any reader that expects a package or interface attribute gets
    // none for this service.
    configurationElement.putAttribute("api", "com.amazon.mShop.minerva.api.MinervaWrapperService");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.localizationServiceAPI
     */

    plugin = new PluginImpl("com.amazon.mobile.localizationServiceAPI", null);
    // Declares the marketplace switch events point and then contributes to five ids, using seven
    // separate service.registration extensions for its services.
    registry.onPlugin(plugin);

    // The chrome plugin has already contributed a listener to this id. The smrt.mash, rendering,
    // pantry and push marketplace-switch plugins contribute to it later.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.shopkit.service.localization.marketplace.switch.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Three startup task descriptors follow, all in one extension.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.startupTask.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // First task descriptor.
    configurationElement.putAttribute("class", "com.amazon.shopkit.service.localization.impl.startup.SaveCustomerPreferencesStartupTask$TaskDescriptor");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Second task descriptor.
    configurationElement.putAttribute("class", "com.amazon.shopkit.service.localization.impl.startup.SetCountryTask$TaskDescriptor");
    extension.addConfigurationElement(configurationElement);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // Third task descriptor.
    configurationElement.putAttribute("class", "com.amazon.shopkit.service.localization.impl.startup.SignInStartupTask$TaskDescriptor");
    extension.addConfigurationElement(configurationElement);

    // A separate extension for startup.events; this plugin id appears in that point's allowAccess
    // list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.shopkit.service.localization.impl.util.LocalizationConfigurationStartupTask");
    extension.addConfigurationElement(configurationElement);

    // The app.lifecycle contribution here uses the observer tag.
    extension =
        new ExtensionImpl(null, null, "com.amazon.app.lifecycle", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("observer", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.shopkit.service.localization.impl.util.LocalizationConfigTask");
    extension.addConfigurationElement(configurationElement);

    // The app-start contribution; this plugin id is in that point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.shopkit.service.localization.impl.LocalizationServiceApplicationProvider$ApplicationInjectionHandler");
    extension.addConfigurationElement(configurationElement);

    // Unlike the chrome plugin, which puts eighteen services into one extension, this plugin
    // creates a new service.registration extension for each of its seven services. Every
    // onExtension call below therefore receives an extension that holds exactly one service.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.BlackjackParamServiceImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Second of the seven single-service extensions.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.util.LocalizationPreferenceManagerImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Third of the seven.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerDataImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.startup.LocalizationPickerData");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Fourth of the seven.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.util.LocaleMismatchHandlerImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.util.LocaleMismatchHandler");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Fifth of the seven.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.util.LocalizationCookieServiceImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.util.LocalizationCookieService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Sixth of the seven.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.util.LocalizationStartupServiceImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.util.LocalizationStartupService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Seventh and last single-service extension.
    extension =
        new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.LocalizationImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.Localization");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.lopReferrer
     */

    plugin = new PluginImpl("com.amazon.mobile.lopReferrer", null);
    // A referral service whose package value is shared with the localizationServiceAPI services.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.localization.impl.referrer.MShopLOPReferralHandlerImpl");
    configurationElement.putAttribute("package", "TorriFenLocalizationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.localization.referrer.MShopLOPReferralHandler");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.localizationService.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.android.localizationService.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "I18N_RESET_COOKIE_ON_MISMATCH_174136");
    configurationElement.putAttribute("alias", "@2131296386");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.location.packardWeblabs
     */

    plugin = new PluginImpl("com.amazon.mShop.location.packardWeblabs", null);
    // Registers a weblab extension and never adds an element to it.
    registry.onPlugin(plugin);

    // This empty weblab extension still reaches onExtension like any other.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    /*
     * Plugin com.amazon.mShop.smrt.mash
     */

    plugin = new PluginImpl("com.amazon.mShop.smrt.mash", null);
    // Contributes to eight ids: executor, service.registration, navigation-state-changed,
    // pageLoad, navigation.events, marketplace switch, user-listener, routing rules and
    // core.weblab.
    registry.onPlugin(plugin);

    // Targets the executor point that the canary.api plugin declared above.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.canary.api.executor", plugin);
    registry.onExtension(extension);

    // An executor element carries a class and a platform attribute. Here the platform is mash; the
    // mobile.ssnap plugin later registers a second executor with platform ssnap.
    configurationElement = new ConfigurationElementImpl("executor", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.mash.canary.WebCanaryExecutor");
    configurationElement.putAttribute("platform", "mash");
    extension.addConfigurationElement(configurationElement);

    // A single service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.mash.MShopMASHServiceImpl");
    configurationElement.putAttribute("package", "TorriFenMASHAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.mash.api.MShopMASHService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Targets navigation-state-changed, which the platform.navigation plugin declares next.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.mash.navigation.MASHNavigationStateChangeEventListener");
    extension.addConfigurationElement(configurationElement);

    // A page-load listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.mash.WebPageLoadListener");
    extension.addConfigurationElement(configurationElement);

    // Targets navigation.events, whose point the platform.core plugin declares later.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.navigation.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.mash.interaction.MShopInteractionNavigationListener");
    extension.addConfigurationElement(configurationElement);

    // A marketplace switch listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.shopkit.service.localization.marketplace.switch.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    // The same class is registered again just below under user-listener. The two elements are
    // separate objects in separate extensions.
    configurationElement.putAttribute("class", "com.amazon.mShop.mash.webview.MShopWebViewManager");
    extension.addConfigurationElement(configurationElement);

    // Second registration of the web view manager class, this time under user-listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.mash.webview.MShopWebViewManager");
    extension.addConfigurationElement(configurationElement);

    // Two routing rules follow.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.routing.rule.registration", plugin);
    registry.onExtension(extension);

    // Routing rule with matching name and className tail.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "IntentRoutingRule");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.IntentRoutingRule");
    extension.addConfigurationElement(configurationElement);

    // Second routing rule of this plugin.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "ThirdPartyPageRoutingRule");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.ThirdPartyPageRoutingRule");
    extension.addConfigurationElement(configurationElement);

    // Four weblabs follow.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_ANDROID_AL_AA_APP_313810");
    configurationElement.putAttribute("alias", "@2131296417");
    extension.addConfigurationElement(configurationElement);

    // Second of four; differs from the first only in one name segment and the suffix.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_ANDROID_AL_AA_PAGE_313821");
    configurationElement.putAttribute("alias", "@2131296418");
    extension.addConfigurationElement(configurationElement);

    // Third of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_EMBEDDED_BROWSER_314815");
    configurationElement.putAttribute("alias", "@2131296405");
    extension.addConfigurationElement(configurationElement);

    // Fourth of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_JUNGO_DEPRECATION_315734");
    configurationElement.putAttribute("alias", "@2131296407");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.platform.navigation
     */

    plugin = new PluginImpl("com.amazon.platform.navigation", null);
    // Declares navigation-state-changed, after the chrome and smrt.mash plugins have already
    // contributed to it, and contributes to five ids itself.
    registry.onPlugin(plugin);

    // Later contributors to this id include the opl.web, android.net, phonelib, storemodes and
    // modal plugins.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.navigation.navigation-state-changed", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // The navigation service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.platform.navigation.NavigationServiceImpl");
    configurationElement.putAttribute("package", "TorriFenNavigationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.platform.navigation.api.NavigationService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // A page-load listener, nested in UserActionTimeProvider.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.navigation.util.useraction.UserActionTimeProvider$WebPageLoadListener");
    extension.addConfigurationElement(configurationElement);

    // A lifecycle listener, nested in the same class.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.navigation.util.useraction.UserActionTimeProvider$ActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    // This app.lifecycle extension uses the listener tag, not the observer tag used by the
    // applicationinformation, observing and localizationServiceAPI blocks.
    extension =
        new ExtensionImpl(null, null, "com.amazon.app.lifecycle", plugin);
    registry.onExtension(extension);

    // A process lifecycle observer class registered under a listener element.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.navigation.util.useraction.UserActionTimeProvider$ProcessLifecycleObserver");
    extension.addConfigurationElement(configurationElement);

    // Two weblabs follow.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of two; the names differ only in their numeric suffix.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_FAST_310714");
    configurationElement.putAttribute("alias", "@2131296396");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_FAST_310432");
    configurationElement.putAttribute("alias", "@2131296343");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.platform.routing
     */

    plugin = new PluginImpl("com.amazon.platform.routing", null);
    // Declares routing.rule.registration, after the kwl and smrt.mash plugins have already
    // contributed rules to it.
    registry.onPlugin(plugin);

    // Three more plugins contribute rules after this point: routingservice,
    // storemodes.routingservice and p13n.mission.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.routing.rule.registration", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.platform.routing.api
     */

    plugin = new PluginImpl("com.amazon.platform.routing.api", null);
    // Two routing-service weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_ROUTING_SERVICE_304026");
    configurationElement.putAttribute("alias", "@2131296457");
    extension.addConfigurationElement(configurationElement);

    // Second of two; a deeplink variant.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_ROUTING_SERVICE_DEEPLINK_304027");
    configurationElement.putAttribute("alias", "@2131296456");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.packard.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.packard.weblab", null);
    // Six weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of six.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "PACKARD_ANDROID_GPS_174170");
    configurationElement.putAttribute("alias", "@2131296453");
    extension.addConfigurationElement(configurationElement);

    // Second of six.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AUTO_GPS_NATIVE_GLOW_ANDROID_193651");
    configurationElement.putAttribute("alias", "@2131296342");
    extension.addConfigurationElement(configurationElement);

    // Third of six.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_GLOW_TOPNAV_221476");
    configurationElement.putAttribute("alias", "@2131296301");
    extension.addConfigurationElement(configurationElement);

    // Fourth of six.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "PACKARD_GLOW_RN_BOTTOMSHEET_ANDROID_FIX_287987");
    configurationElement.putAttribute("alias", "@2131296445");
    extension.addConfigurationElement(configurationElement);

    // A sibling of the two cross-border names in the Cbi weblab block, but with its own suffix.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "CROSS_BORDER_INTERSTITIAL_ANDROID_295589");
    configurationElement.putAttribute("alias", "@2131296358");
    extension.addConfigurationElement(configurationElement);

    // Sixth of six.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_STORE_MODES_GLOW_CONFIGURATION_296325");
    configurationElement.putAttribute("alias", "@2131296329");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.ParentalControlsService
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.ParentalControlsService", null);
    // A single parental controls service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.parentalControlsService.ParentalControlsServiceImpl");
    configurationElement.putAttribute("package", "TorriFenParentalControlsServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.permission.v2.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.permission.v2.plugin", null);
    // Two permission services, a consumer, two weblabs, a startup listener and a page-load
    // listener.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // The v2 service sets interface 2.0 and a shortname attribute; shortname appears only on this
    // and the next service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.permission.v2.MShopPermissionService");
    configurationElement.putAttribute("package", "TorriFenPermissionService");
    configurationElement.putAttribute("api", "com.amazon.mShop.permission.v2.service.PermissionService");
    configurationElement.putAttribute("interface", "2.0");
    // Shortname is a free-text label.
    configurationElement.putAttribute("shortname", "PermissionService v2");
    extension.addConfigurationElement(configurationElement);

    // The v1 service also sets interface 2.0, although its shortname says v1. The two attributes
    // are independent strings.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.permission.MShopPermissionService");
    configurationElement.putAttribute("package", "TorriFenPermissionService");
    configurationElement.putAttribute("api", "com.amazon.mShop.permission.service.PermissionService");
    configurationElement.putAttribute("interface", "2.0");
    configurationElement.putAttribute("shortname", "PermissionService v1");
    extension.addConfigurationElement(configurationElement);

    // A consumer alias in the same extension as the two services.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296449");
    extension.addConfigurationElement(configurationElement);

    // A separate weblab extension.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "PERMISSION_SERVICE_AUDIT_241674");
    configurationElement.putAttribute("alias", "@2131296447");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "IMSF_PERMISSION_SERVICE_NEXUS_LOGGER_308719");
    configurationElement.putAttribute("alias", "@2131296448");
    extension.addConfigurationElement(configurationElement);

    // Startup listener; this plugin id is in the startup point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.permission.v2.startup.PermissionStartupListener");
    extension.addConfigurationElement(configurationElement);

    // Page-load listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.permission.v2.smash.ext.PermissionAuditPageListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.activity_migration
     */

    plugin = new PluginImpl("com.amazon.mShop.android.activity_migration", null);
    // Seven weblabs follow, two of them with the default T1.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // One of the three weblab elements in the method whose default is T1 rather than C.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "T1");
    configurationElement.putAttribute("name", "MASH_226078");
    configurationElement.putAttribute("alias", "@2131296441");
    extension.addConfigurationElement(configurationElement);

    // Default C.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_232101");
    configurationElement.putAttribute("alias", "@2131296406");
    extension.addConfigurationElement(configurationElement);

    // Default C.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_ACTIVITY_MIGRATION_SIGNIN_PROMPT_231866");
    configurationElement.putAttribute("alias", "@2131296467");
    extension.addConfigurationElement(configurationElement);

    // Default C.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_ACTIVITY_MIGRATION_WEB_PURCHASE_235903");
    configurationElement.putAttribute("alias", "@2131296487");
    extension.addConfigurationElement(configurationElement);

    // Default C.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_WEBCART_ACTIVITY_MIGRATION_235258");
    configurationElement.putAttribute("alias", "@2131296440");
    extension.addConfigurationElement(configurationElement);

    // Default C.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_GOLDBOX_ACTIVITY_MIGRATION_239627");
    configurationElement.putAttribute("alias", "@2131296429");
    extension.addConfigurationElement(configurationElement);

    // The second T1 default in this block.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "T1");
    configurationElement.putAttribute("name", "MSF_ACTIVITY_MIGRATION_GATEWAY_249703");
    configurationElement.putAttribute("alias", "@2131296428");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.appx.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.appx.weblab", null);
    // Twenty-five weblabs, all in one extension.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of twenty-five.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING_205379");
    configurationElement.putAttribute("alias", "@2131296300");
    extension.addConfigurationElement(configurationElement);

    // Second.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_PREFETCHING_WEBVIEW_201562");
    configurationElement.putAttribute("alias", "@2131296303");
    extension.addConfigurationElement(configurationElement);

    // Third.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_DETECT_IDLE_USER_206654");
    configurationElement.putAttribute("alias", "@2131296297");
    extension.addConfigurationElement(configurationElement);

    // Bottom-tab weblab; another name with the same stem follows.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_BOTTOM_TAB_213495");
    configurationElement.putAttribute("alias", "@2131296284");
    extension.addConfigurationElement(configurationElement);

    // Same stem as the entry above but a different suffix, so a distinct name.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_BOTTOM_TAB_278385");
    configurationElement.putAttribute("alias", "@2131296286");
    extension.addConfigurationElement(configurationElement);

    // Sixth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_ADAPTIVE_BACK_STACK_219845");
    configurationElement.putAttribute("alias", "@2131296283");
    extension.addConfigurationElement(configurationElement);

    // Start of a set of shell and inner names.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_TAA_SHELL_286622");
    configurationElement.putAttribute("alias", "@2131296313");
    extension.addConfigurationElement(configurationElement);

    // Inner counterpart of the shell entry.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_TAA_INNER_286623");
    configurationElement.putAttribute("alias", "@2131296312");
    extension.addConfigurationElement(configurationElement);

    // Customer shell variant.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_TAA_CUSTOMER_SHELL_290735");
    configurationElement.putAttribute("alias", "@2131296310");
    extension.addConfigurationElement(configurationElement);

    // Customer inner variant.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_TAA_CUSTOMER_INNER_290736");
    configurationElement.putAttribute("alias", "@2131296308");
    extension.addConfigurationElement(configurationElement);

    // Newer customer shell variant.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_AA_CUSTOMER_SHELL_NEW_312524");
    configurationElement.putAttribute("alias", "@2131296311");
    extension.addConfigurationElement(configurationElement);

    // Newer customer inner variant.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_AA_CUSTOMER_INNER_NEW_312527");
    configurationElement.putAttribute("alias", "@2131296309");
    extension.addConfigurationElement(configurationElement);

    // Single variant.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_TAA_SINGLE_286630");
    configurationElement.putAttribute("alias", "@2131296314");
    extension.addConfigurationElement(configurationElement);

    // Fourteenth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_CC_NEW_MASTER_ANDROID_287865");
    configurationElement.putAttribute("alias", "@2131296316");
    extension.addConfigurationElement(configurationElement);

    // Shell half of a shell and inner pair.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CXI_SHELL_287508");
    configurationElement.putAttribute("alias", "@2131296293");
    extension.addConfigurationElement(configurationElement);

    // Inner half.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CXI_INNER_287509");
    configurationElement.putAttribute("alias", "@2131296292");
    extension.addConfigurationElement(configurationElement);

    // Customer shell.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CXI_CUSTOMER_SHELL_292736");
    configurationElement.putAttribute("alias", "@2131296291");
    extension.addConfigurationElement(configurationElement);

    // Customer inner.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_CXI_CUSTOMER_INNER_289046");
    configurationElement.putAttribute("alias", "@2131296290");
    extension.addConfigurationElement(configurationElement);

    // Nineteenth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_STATUS_BAR_GRADIENT_289596");
    configurationElement.putAttribute("alias", "@2131296305");
    extension.addConfigurationElement(configurationElement);

    // Twentieth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_DEEPLINK_296075");
    configurationElement.putAttribute("alias", "@2131296294");
    extension.addConfigurationElement(configurationElement);

    // Twenty-first.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_HOMEPAGE_TTL_ANDROID_297747");
    configurationElement.putAttribute("alias", "@2131296320");
    extension.addConfigurationElement(configurationElement);

    // Twenty-second.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_BOTTOM_TABS_TAB_LAYOUT_304958");
    configurationElement.putAttribute("alias", "@2131296285");
    extension.addConfigurationElement(configurationElement);

    // Twenty-third.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_CART_REFRESH_ON_BACK_EVENT_309318");
    configurationElement.putAttribute("alias", "@2131296287");
    extension.addConfigurationElement(configurationElement);

    // Mic-icon placement; an experiment variant follows.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_MIC_ICON_PLACEMENT_ANDROID_315199");
    configurationElement.putAttribute("alias", "@2131296324");
    extension.addConfigurationElement(configurationElement);

    // Twenty-fifth and last.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_MIC_ICON_PLACEMENT_EXP_ANDROID_316043");
    configurationElement.putAttribute("alias", "@2131296323");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.luxury.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.android.luxury.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "BOND_CART_COUNT_IN_ANDROID_RETAIL_289537");
    configurationElement.putAttribute("alias", "@2131296344");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.opl.web
     */

    plugin = new PluginImpl("com.amazon.mShop.opl.web", null);
    // One navigation-state listener, nested in a fragment class.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.opl.web.WebPurchaseFragment$NavEventListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.android.weblab", null);
    // Seven weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of seven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_NETWORK_CHANGE_RECEIVER_151324");
    configurationElement.putAttribute("alias", "@2131296434");
    extension.addConfigurationElement(configurationElement);

    // Second.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_KEY_EVENT_212794");
    configurationElement.putAttribute("alias", "@2131296431");
    extension.addConfigurationElement(configurationElement);

    // Third.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_DISABLE_GW_RELOAD_229424");
    configurationElement.putAttribute("alias", "@2131296425");
    extension.addConfigurationElement(configurationElement);

    // Fourth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_ROUTING_SERVICE_INITIALIZATION_306796");
    configurationElement.putAttribute("alias", "@2131296421");
    extension.addConfigurationElement(configurationElement);

    // Fifth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_SET_CANCEL_RESULT_FOR_GATEWAYACTIVITY_315911");
    configurationElement.putAttribute("alias", "@2131296436");
    extension.addConfigurationElement(configurationElement);

    // Sixth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_321597");
    configurationElement.putAttribute("alias", "@2131296438");
    extension.addConfigurationElement(configurationElement);

    // Seventh.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_SHOPKIT_322401");
    configurationElement.putAttribute("alias", "@2131296424");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.CustomerInfo
     */

    plugin = new PluginImpl("com.amazon.mShop.CustomerInfo", null);
    // One startup listener; this plugin id is in the startup point's allowAccess list.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.sso.CustomerInfo$StartupListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.web.scope_search.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.web.scope_search.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "DEALS_226888");
    configurationElement.putAttribute("alias", "@2131296362");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.mash.command.imagegallery
     */

    plugin = new PluginImpl("com.amazon.mShop.android.mash.command.imagegallery", null);
    // A single weblab, with no alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // No alias attribute is put on this element.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "ANDROID_SSNAP_IMAGE_GALLERY_309261");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.sso.bootstrap.sunrise
     */

    plugin = new PluginImpl("com.amazon.mShop.sso.bootstrap.sunrise", null);
    // Two weblabs whose names differ only in a market segment and the suffix.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AEE_SUNRISE_SA_COUNTRY_PICKER_216683");
    configurationElement.putAttribute("alias", "@2131296432");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "AEE_SUNRISE_EG_COUNTRY_PICKER_216685");
    configurationElement.putAttribute("alias", "@2131296426");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.kyc.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.kyc.startup", null);
    // A startup listener; this plugin id is in the startup point's allowAccess list.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.kyc.AppStartupTask");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.weblab.localeswitchprompt
     */

    plugin = new PluginImpl("com.amazon.mShop.android.weblab.localeswitchprompt", null);
    // A single weblab with default T1.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // The third and last T1 default in the method.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "T1");
    configurationElement.putAttribute("name", "MSHOP_239136");
    configurationElement.putAttribute("alias", "@2131296399");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.localization
     */

    plugin = new PluginImpl("com.amazon.mShop.localization", null);
    // One user listener.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.localization.LocalizationUserListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.mash
     */

    plugin = new PluginImpl("com.amazon.mShop.android.mash", null);
    // Thirteen weblabs follow, one of them without an alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of thirteen.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_228123");
    configurationElement.putAttribute("alias", "@2131296404");
    extension.addConfigurationElement(configurationElement);

    // Second.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_BACKBUTTON_308598");
    configurationElement.putAttribute("alias", "@2131296402");
    extension.addConfigurationElement(configurationElement);

    // The only element in this group with no alias attribute.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_NAV_STACK_METRICS_243614");
    extension.addConfigurationElement(configurationElement);

    // Fourth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_URL_INTERCEPTION_308165");
    configurationElement.putAttribute("alias", "@2131296409");
    extension.addConfigurationElement(configurationElement);

    // Fifth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_WEB_FRAGMENT_ALWAYS_309819");
    configurationElement.putAttribute("alias", "@2131296410");
    extension.addConfigurationElement(configurationElement);

    // Sixth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_ENABLE_WEBVIEW_REFERRER_250123");
    configurationElement.putAttribute("alias", "@2131296420");
    extension.addConfigurationElement(configurationElement);

    // Seventh.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_DEPRECATE_WEBCLIENT_274127");
    configurationElement.putAttribute("alias", "@2131296363");
    extension.addConfigurationElement(configurationElement);

    // Native usage weblab; a frequent variant follows.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_NATIVE_USAGE_277179");
    configurationElement.putAttribute("alias", "@2131296444");
    extension.addConfigurationElement(configurationElement);

    // Frequent variant of the entry above.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_NATIVE_USAGE_FREQUENT_282153");
    configurationElement.putAttribute("alias", "@2131296443");
    extension.addConfigurationElement(configurationElement);

    // Tenth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "CHECKOUT_MODAL_296278");
    configurationElement.putAttribute("alias", "@2131296353");
    extension.addConfigurationElement(configurationElement);

    // Eleventh.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_BLOCK_JAVASCRIPT_URL_305715");
    configurationElement.putAttribute("alias", "@2131296403");
    extension.addConfigurationElement(configurationElement);

    // Twelfth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MASH_POP_EMPTY_VIEW_ON_PAGE_FINISHED_307492");
    configurationElement.putAttribute("alias", "@2131296408");
    extension.addConfigurationElement(configurationElement);

    // Thirteenth and last.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_VIEW_PARENT_RELEASE_324852");
    configurationElement.putAttribute("alias", "@2131296419");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.weblab.mobilegrowth
     */

    plugin = new PluginImpl("com.amazon.mShop.android.weblab.mobilegrowth", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MOBILE_GROWTH_WX_SECOND_START_NATIVE_263125");
    configurationElement.putAttribute("alias", "@2131296489");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.metrics.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.metrics.plugin", null);
    // A sign-in listener, a user listener of the same class, a service and a startup listener.
    registry.onPlugin(plugin);

    // Targets signin.events, which the signin plugin declares later.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.signin.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.sso.SignInEventLogger");
    extension.addConfigurationElement(configurationElement);

    // The same logger class is registered again under user-listener, as a separate element in a
    // separate extension.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.sso.SignInEventLogger");
    extension.addConfigurationElement(configurationElement);

    // A single service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.metrics.api.event.impl.MShopEventAppContextMetadataProviderImpl");
    configurationElement.putAttribute("package", "MShopMetricsAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.metrics.api.event.MShopEventAppContextMetadataProvider");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // A startup listener; this plugin id is in the startup point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.AppCrashLogger");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.net
     */

    plugin = new PluginImpl("com.amazon.mShop.android.net", null);
    // Three listeners, all nested classes of NetworkAccessManager, under three different points.
    registry.onPlugin(plugin);

    // Startup handler; this plugin id is in the startup point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.net.NetworkAccessManager$AppStartupEventHandler");
    extension.addConfigurationElement(configurationElement);

    // Lifecycle policy installer.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.net.NetworkAccessManager$ActivityPolicyInstaller");
    extension.addConfigurationElement(configurationElement);

    // Navigation-state policy installer.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.net.NetworkAccessManager$PolicyInstaller");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.phonelib
     */

    plugin = new PluginImpl("com.amazon.mShop.android.phonelib", null);
    // Contributes to eight ids, including the logging consumer point and several separate
    // lifecycle extensions.
    registry.onPlugin(plugin);

    // Targets logging.consumer, whose point the platform.core plugin declares later.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.logging.consumer", plugin);
    registry.onExtension(extension);

    // This listener carries a schema attribute besides class, and it is the only element under
    // logging.consumer in the method. The schema string is stored as given.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("schema", "urn:mshop-nexus:generic");
    configurationElement.putAttribute("class", "com.amazon.mShop.metrics.nexus.NexusLogConsumer");
    extension.addConfigurationElement(configurationElement);

    // One service and two consumers in one extension.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.web.latency.WebLatencyLoggingServiceImpl");
    configurationElement.putAttribute("package", "TorriFenPhoneLib");
    configurationElement.putAttribute("api", "com.amazon.mShop.web.latency.WebLatencyLoggingService");
    // The interface value 5.2 is unique in this method.
    configurationElement.putAttribute("interface", "5.2");
    extension.addConfigurationElement(configurationElement);

    // First of two consumers.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296375");
    extension.addConfigurationElement(configurationElement);

    // Second of two consumers.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296374");
    extension.addConfigurationElement(configurationElement);

    // Targets interaction.events, declared later by platform.core.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.interaction.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.metrics.MShopInteractionListener");
    extension.addConfigurationElement(configurationElement);

    // A page-load listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.web.PageElementIsReadyListener");
    extension.addConfigurationElement(configurationElement);

    // First of three separate lifecycle extensions from this plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.activityLifecycleListener.ActivityLifecycleMetricsLogger");
    extension.addConfigurationElement(configurationElement);

    // Second separate lifecycle extension.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.activityLifecycleListener.ActivityLifecycleRtlSupport");
    extension.addConfigurationElement(configurationElement);

    // app.lifecycle contribution using the listener tag; a nested observer class.
    extension =
        new ExtensionImpl(null, null, "com.amazon.app.lifecycle", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.payment.alipay.AlipayDelegate$ProcessLifecycleObserver");
    extension.addConfigurationElement(configurationElement);

    // A navigation-state listener. A nested class of the same listener is registered below under
    // the lifecycle point.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.debug.DebugSettingsNavigationListener");
    extension.addConfigurationElement(configurationElement);

    // Third separate lifecycle extension from this plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.debug.DebugSettingsNavigationListener$ActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.mash.primefood
     */

    plugin = new PluginImpl("com.amazon.mShop.android.mash.primefood", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_PRIME_FOOD_URL_HANDLER_262990");
    configurationElement.putAttribute("alias", "@2131296435");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.pushnotification.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.pushnotification.startup", null);
    // A startup listener; this plugin id is in the startup point's allowAccess list.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.pushnotification.tracking.OptOutTrackingStartupHandler");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.radx.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.radx.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "CI_INTERCEPTION_323744");
    configurationElement.putAttribute("alias", "@2131296348");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.routingservice.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.routingservice.plugin", null);
    // Forty-five routing rules in a single extension. Only one of them sets a priority attribute.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.routing.rule.registration", plugin);
    registry.onExtension(extension);

    // First rule. In this block the name and the className tail often differ.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AppnavMASHRequestHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AppnavMASHRequestHandler");
    extension.addConfigurationElement(configurationElement);

    // Second rule.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "InvalidURLBlockHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.InvalidURLBlockHandler");
    extension.addConfigurationElement(configurationElement);

    // Third rule.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "LocaleSwitchHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.LocaleSwitchHandler");
    extension.addConfigurationElement(configurationElement);

    // Fourth rule.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "SsnapNavigationRequestHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.SsnapNavigationRequestHandler");
    extension.addConfigurationElement(configurationElement);

    // The name differs from the className tail, which adds a Migration suffix. The name attribute
    // is stored separately from the class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "InternationalShoppingGenericURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.InternationalShoppingGenericURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Another rule whose className adds a Migration suffix.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "SsnapWebDeepLinkProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.SsnapWebDeepLinkProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "InvalidURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.InvalidURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "SsnapDeepLinkProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.SsnapDeepLinkProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "HomeURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.HomeURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // The name refers to a home processor, but className points at a default processor class. The
    // two strings are independent.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "DefaultHomeUrlProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.DefaultURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "CartURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.CartURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "GenericURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.GenericURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "OrderURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.OrderURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "ProductURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.ProductURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "PushNotificationsURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.PushNotificationsURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "WishlistURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.WishlistURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "YourAccountURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.YourAccountURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "VisualSearchURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.VisualSearchURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AuthenticityUrlProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.AuthenticityUrlProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "VoiceDeepLinkProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.VoiceDeepLinkProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "CustomerPreferencesURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.CustomerPreferencesURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "PushNotificationHubProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.PushNotificationHubProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // className matches the name.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "MailToHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.MailToHandler");
    extension.addConfigurationElement(configurationElement);

    // className matches the name.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "TelHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.TelHandler");
    extension.addConfigurationElement(configurationElement);

    // The name ends in RoutingRule, while the class is a Handler.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "SecureURLRoutingRule");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.SecureURLHandler");
    // The only routing-rule element in the method with a priority attribute. The value is the
    // string 0.
    configurationElement.putAttribute("priority", "0");
    extension.addConfigurationElement(configurationElement);

    // Rule twenty-six.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AmznAppHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AmznAppHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule twenty-seven.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "PrimeNowHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.PrimeNowHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule twenty-eight.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AlexaMobileURLHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AlexaMobileURLHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule twenty-nine.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "PrimeFoodHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.PrimeFoodHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "VisualSearchHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.VisualSearchHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-one.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AppNavTypeHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AppNavTypeHandler");
    extension.addConfigurationElement(configurationElement);

    // A rule whose class lives in a home web package, not the urlrules package.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "MShopWebGatewaySecondaryPageHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.home.web.MShopWebGatewaySecondaryPageHandler");
    extension.addConfigurationElement(configurationElement);

    // A rule whose class lives in a nav package.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AmazonNavManager");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.nav.AmazonNavManager");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-four.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "DigitalStoreHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.DigitalStoreHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-five.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AuthenticationHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AuthenticationHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-six.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "MessageUsHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.MessageUsHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-seven.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AppXMeTabHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AppXMeTabHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-eight.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "ModalHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.ModalHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule thirty-nine.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "AmznVoiceHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.AmznVoiceHandler");
    extension.addConfigurationElement(configurationElement);

    // Rule forty.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "MShopPhonePathRuleEngine");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.MShopPhonePathRuleEngine");
    extension.addConfigurationElement(configurationElement);

    // Rule forty-one.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "HttpBlockHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.mash.urlrules.HttpBlockHandler");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "DealsURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.DealsURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "BrowseURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.BrowseURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Migration-suffixed class.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "StartCreateAccountUrlProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.StartCreateAccountUrlProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    // Forty-fifth and last rule of this plugin.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "MOACreateAccountURLProcessor");
    configurationElement.putAttribute("className", "com.amazon.mShop.publicurl.MOACreateAccountURLProcessorMigration");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mshop.secureroutingrule
     */

    plugin = new PluginImpl("com.amazon.mshop.secureroutingrule", null);
    // Declares the secureroutingrule point. The pharmacy plugin later contributes to it with a
    // listener element.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mshop.secureroutingrule", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mShop.signin
     */

    plugin = new PluginImpl("com.amazon.mShop.signin", null);
    // Declares signin.events, after the metrics.plugin block has already contributed to it.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.signin.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mShop.signinplugin
     */

    plugin = new PluginImpl("com.amazon.mShop.signinplugin", null);
    // Declares the signinprompt.config point with one allowAccess id. No extension in this method
    // targets the point.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.signinprompt.config", null, plugin);
    registry.onExtensionPoint(extensionPoint);
    // allowAccess is called after onExtensionPoint, on the same object already passed to the
    // registry.
    extensionPoint.allowAccess("com.amazon.mobile.lopMenu");

    /*
     * Plugin com.amazon.mShop.android.ssnap
     */

    plugin = new PluginImpl("com.amazon.mShop.android.ssnap", null);
    // Two weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SSNAP_202905");
    configurationElement.putAttribute("alias", "@2131296470");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SSNAP_321683");
    configurationElement.putAttribute("alias", "@2131296474");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.android.startup
     */

    plugin = new PluginImpl("com.amazon.mShop.android.startup", null);
    // Declares startup.events with twenty-seven allowAccess ids, then contributes to app-start and
    // to its own startup point.
    registry.onPlugin(plugin);

    // By this point sixteen plugins have already contributed to this id; this plugin's own
    // contribution follows below.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.startup.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);
    // All twenty-seven ids are recorded on the point after it reaches onExtensionPoint. Each
    // plugin in this method that extends startup.events, including android.startup itself, is
    // among them.
    extensionPoint.allowAccess("com.amazon.mShop.android.net");
    extensionPoint.allowAccess("com.amazon.mShop.android.startup");
    extensionPoint.allowAccess("com.amazon.mShop.android.installreferrer.startup");
    extensionPoint.allowAccess("com.amazon.mShop.fling.startup");
    extensionPoint.allowAccess("com.amazon.mShop.pushnotification.startup");
    extensionPoint.allowAccess("com.amazon.mShop.CustomerInfo");
    extensionPoint.allowAccess("com.amazon.mShop.freshLib.startup");
    extensionPoint.allowAccess("com.amazon.mShop.chrome.startup");
    extensionPoint.allowAccess("com.amazon.mShop.appgrade.startup");
    extensionPoint.allowAccess("com.amazon.mShop.shortcut.startup");
    extensionPoint.allowAccess("com.amazon.mShop.aeeResolver.startup");
    extensionPoint.allowAccess("com.amazon.mShop.permission.v2.plugin");
    extensionPoint.allowAccess("com.amazon.mShop.securestorage.plugin");
    extensionPoint.allowAccess("com.amazon.mShop.metrics.plugin");
    extensionPoint.allowAccess("com.amazon.mShop.prefetch.startup");
    extensionPoint.allowAccess("com.amazon.mobile.vision");
    extensionPoint.allowAccess("com.amazon.mShop.alexa.plugin");
    extensionPoint.allowAccess("com.amazon.mShop.deferredDeeplink");
    extensionPoint.allowAccess("com.amazon.mobile.localizationServiceAPI");
    extensionPoint.allowAccess("com.amazon.mobile.notifications.registration.startup.extension");
    extensionPoint.allowAccess("com.amazon.mShop.core.features.cacheinvalidation");
    extensionPoint.allowAccess("com.amazon.mShop.kyc.startup");
    extensionPoint.allowAccess("com.amazon.mShop.kycc.service");
    extensionPoint.allowAccess("com.amazon.platform.plugin.mshopmetrics");
    extensionPoint.allowAccess("com.amazon.mobile.regionmonitoring");
    extensionPoint.allowAccess("com.amazon.mShop.inTeamFeatures.plugin");
    extensionPoint.allowAccess("com.amazon.mShop.ap4.contactsync.plugin");

    // An app-start contribution; this plugin id is in that point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    // First of two app-start listeners.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.AppStartTimeline$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    // Second of two app-start listeners.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.EventCenterRegisterTask$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    // This plugin's contribution to the point it declared just above.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    // First of three startup listeners.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.latency.StartupLatencyLogger$AppStartupEventHandler");
    extension.addConfigurationElement(configurationElement);

    // A top-level class, not a nested handler.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.AppStartRunBackgroundTask");
    extension.addConfigurationElement(configurationElement);

    // Third startup listener.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.StartupTaskInterceptor$AppStartupEventHandler");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.riolib
     */

    plugin = new PluginImpl("com.amazon.mShop.riolib", null);
    // Declares the user-listener point and contributes one app-start listener.
    registry.onPlugin(plugin);

    // Plugins that have already contributed to this id include chrome, cacheinvalidation,
    // smrt.mash, localization and metrics.plugin.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.user-listener", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // An app-start contribution; riolib is in that point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.startup.UserListeners");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.visualsearch.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.visualsearch.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "A9VS_ANDROID_BARCODE_NEW_LOCALES_263763");
    configurationElement.putAttribute("alias", "@2131296256");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.share.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.share.weblab", null);
    // Registers a weblab extension with no elements.
    registry.onPlugin(plugin);

    // An empty weblab extension.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    /*
     * Plugin com.amazon.platform.core
     */

    plugin = new PluginImpl("com.amazon.platform.core", null);
    // Declares twelve extension points and contributes to six ids. Many earlier blocks target
    // points created here.
    registry.onPlugin(plugin);

    // Declared after many earlier lifecycle contributions.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.activity-lifecycle-events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Ten allowAccess ids follow. Each plugin in this method that extends app-start is among them.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.app-start", null, plugin);
    registry.onExtensionPoint(extensionPoint);
    // The plugin lists its own id, since it contributes app-start listeners itself below.
    extensionPoint.allowAccess("com.amazon.platform.core");
    extensionPoint.allowAccess("com.amazon.mShop.android.startup");
    extensionPoint.allowAccess("com.amazon.csa.metrics");
    extensionPoint.allowAccess("com.amazon.mShop.riolib");
    extensionPoint.allowAccess("com.amazon.shopkit.service.applicationinformation");
    extensionPoint.allowAccess("com.amazon.shopkit.service.mbpservice");
    extensionPoint.allowAccess("com.amazon.mobile.ssnap");
    extensionPoint.allowAccess("com.amazon.mShop.alexa.plugin");
    extensionPoint.allowAccess("com.amazon.mobile.localizationServiceAPI");
    extensionPoint.allowAccess("com.amazon.mShop.chrome.startup");

    // Declared after several app.lifecycle contributions.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.app.lifecycle", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // The platform.weblab plugin contributes its factory element later.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.weblab-factory", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // The weblab point. Every weblab extension above this line was registered before it.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.weblab", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Three app-start listeners in one extension.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    // First of three.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.extension.core.LifecycleListeners$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    // Second of three.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.context.ContextServiceImpl$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    // Third of three.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.service.ServiceRegistryImpl$AppStartHandler");
    extension.addConfigurationElement(configurationElement);

    // This plugin contributes to pageLoad.events before declaring that point itself just below.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.pageLoad.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.experience.WebListener");
    extension.addConfigurationElement(configurationElement);

    // Declared only after this plugin's own pageLoad extension above.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.pageLoad.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Only the phonelib listener targets this point in the method.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.logging.consumer", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // The service.registration point, declared after almost every service and consumer in the
    // method has already been registered against it.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.service.registration", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // No extension in this method targets this id.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.property", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // The pubsub channel point; this plugin contributes the only channel element below.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.pubsub.channel", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Only the phonelib listener targets this point.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.platform.core.interaction.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // The smrt.mash plugin and this plugin both contribute to this id.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.navigation.events", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Three weblabs follow.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_204615");
    configurationElement.putAttribute("alias", "@2131296430");
    extension.addConfigurationElement(configurationElement);

    // Second of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_TEST_228673");
    configurationElement.putAttribute("alias", "@2131296439");
    extension.addConfigurationElement(configurationElement);

    // Third of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_SHOPKIT_PLUGINS_PARSER_322441");
    configurationElement.putAttribute("alias", "@2131296437");
    extension.addConfigurationElement(configurationElement);

    // A single service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.platform.context.ContextServiceImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.context.ContextService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // This channel element carries a topic attribute and a class attribute.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.pubsub.channel", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("channel", extension, extension);
    // The topic string is stored as given.
    configurationElement.putAttribute("topic", "interaction.addToCurrent");
    configurationElement.putAttribute("class", "com.amazon.platform.experience.AddToTimelineChannel");
    extension.addConfigurationElement(configurationElement);

    // A navigation.events listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.navigation.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.experience.InteractionNavigationListener");
    extension.addConfigurationElement(configurationElement);

    // Two lifecycle listeners in one extension.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.experience.InteractionActivityLifecycleCallbackListener");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.platform.context.ContextServiceImpl$ActivityLifecycleHandler");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin main.rviwidget.weblab
     */

    plugin = new PluginImpl("main.rviwidget.weblab", null);
    // One weblab whose name duplicates the isswidgets one, with its own alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // Same name as the isswidgets weblab, different alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "ISS_RVI_167161");
    configurationElement.putAttribute("alias", "@2131296388");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.rendering
     */

    plugin = new PluginImpl("com.amazon.mShop.rendering", null);
    // Three listeners, all nested in FragmentTagsCache.
    registry.onPlugin(plugin);

    // Marketplace switch listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.shopkit.service.localization.marketplace.switch.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.FragmentTagsCache$MarketplaceChangeListenerImpl");
    extension.addConfigurationElement(configurationElement);

    // User listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.FragmentTagsCache$UserListenerImpl");
    extension.addConfigurationElement(configurationElement);

    // Lifecycle listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.FragmentTagsCache$ActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.runtimeconfig.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.runtimeconfig.plugin", null);
    // A service, a consumer, and a debug variable with a default value.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // Config service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.runtimeconfig.SSNAPConfigService");
    configurationElement.putAttribute("package", "TorriFenRuntimeConfigServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.runtimeconfig.api.RuntimeConfigService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // A consumer alias in the same extension as the service.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296458");
    extension.addConfigurationElement(configurationElement);

    // Targets the debug point.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.debug", plugin);
    registry.onExtension(extension);

    // Unlike the applicationinformation debug variable, this one sets defaultValue. The value is
    // the string false, not a boolean.
    configurationElement = new ConfigurationElementImpl("variable", extension, extension);
    configurationElement.putAttribute("defaultValue", "false");
    configurationElement.putAttribute("name", "runtimeConfig.forceBuiltin");
    configurationElement.putAttribute("description", "Force runtime config to use built in config");
    configurationElement.putAttribute("type", "boolean");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.sampling.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.sampling.plugin", null);
    // A single service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.sampling.SamplingServiceImpl");
    configurationElement.putAttribute("package", "TorriFenSamplingServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.sampling.api.SamplingService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mshopsearch.browse
     */

    plugin = new PluginImpl("com.amazon.mshopsearch.browse", null);
    // A single browse service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mshopsearch.browse.CategoryBrowseServiceImpl");
    configurationElement.putAttribute("package", "TorriFenSearchLibAPI");
    configurationElement.putAttribute("api", "com.amazon.mshopsearch.api.CategoryBrowseService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mshopsearch.search
     */

    plugin = new PluginImpl("com.amazon.mshopsearch.search", null);
    // A single search service sharing the browse service's package value.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mshopsearch.search.SearchServiceImpl");
    configurationElement.putAttribute("package", "TorriFenSearchLibAPI");
    configurationElement.putAttribute("api", "com.amazon.mshopsearch.api.SearchService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.startupService
     */

    plugin = new PluginImpl("com.amazon.mShop.startupService", null);
    // Declares startupTask.registration, after the sunsetting and localizationServiceAPI plugins
    // have already contributed to it, and registers one service.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.startupTask.registration", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // A single service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.android.startupTask.impl.StartupTaskServiceImpl");
    configurationElement.putAttribute("package", "TorriFenStartupService");
    configurationElement.putAttribute("api", "com.amazon.mShop.android.startupTask.api.StartupTaskService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.startup.sequence.service.impl.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.startup.sequence.service.impl.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_146658");
    configurationElement.putAttribute("alias", "@2131296341");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mshop.storageservice.plugin
     */

    plugin = new PluginImpl("com.amazon.mshop.storageservice.plugin", null);
    // A service and a weblab without an alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // A storage service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mshop.storageservice.impl.StorageServiceImpl");
    configurationElement.putAttribute("package", "TorriFenStorageServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.mshop.storageservice.api.StorageService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // A weblab extension holding one element.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // This weblab has no alias attribute.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSF_MSS_ANDROID_308645");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.storemodes
     */

    plugin = new PluginImpl("com.amazon.mShop.storemodes", null);
    // A service, a navigation listener, a chrome extension, its own store-modes point with
    // seventeen elements, and a lifecycle listener.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // Store modes service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.storemodes.service.StoreModesServiceImpl");
    configurationElement.putAttribute("package", "TorriFenStoreModesAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.storemodes.service.StoreModesService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Navigation-state listener; its class lives in the rendering package.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.StoreModesNavigationListener");
    extension.addConfigurationElement(configurationElement);

    // Contributes to the chrome plugin's chrome.extension point.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.chrome.extension", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("chrome-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.oneTapIngress.OneTapIngressBarController");
    extension.addConfigurationElement(configurationElement);

    // Declared before its one extension below, by the same plugin.
    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.chrome.extension.store-modes", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    // Seventeen store-modes-extension elements follow. Nine of the classes also appear as
    // chrome-extension elements of the chrome plugin.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.chrome.extension.store-modes", plugin);
    registry.onExtension(extension);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.layout.ChromeLayoutManager");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.FragmentController");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.OverlayController");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.UpdateNotificationExtension");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.MashEventBroadcasterExtension");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.TopFixedBarController");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.SubnavBarController");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.rendering.BottomFixedBarController");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.subBars.StoreModesGlowBarController");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.bottomnav.StoreModesBottomNavBarController");
    extension.addConfigurationElement(configurationElement);

    // Shared with the chrome list.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.chrome.extensions.SoftKeyboardDetectorExtension");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.modeNav.StoreModesModeNavController");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.modeNav.StoreModesModalModeNavController");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.modeNav.StoreModesSearchScopeController");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.action.StoreModesCloseAction");
    extension.addConfigurationElement(configurationElement);

    // A storemodes-only class.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.visibility.StoreModesVisibilityController");
    extension.addConfigurationElement(configurationElement);

    // Seventeenth and last.
    configurationElement = new ConfigurationElementImpl("store-modes-extension", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.subBars.StoreModesSubnavController");
    extension.addConfigurationElement(configurationElement);

    // Lifecycle listener, nested in the controller class.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.storemodes.controller.StoreModesController$StoreModesActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.storemodes.routingservice
     */

    plugin = new PluginImpl("com.amazon.mShop.storemodes.routingservice", null);
    // Three routing rules.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.routing.rule.registration", plugin);
    registry.onExtension(extension);

    // First of three.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "LuxuryCartHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.storemodes.urlidentification.LuxuryCartHandler");
    extension.addConfigurationElement(configurationElement);

    // Second of three.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "StoreModesHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.storemodes.urlidentification.StoreModesHandler");
    extension.addConfigurationElement(configurationElement);

    // Third of three.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "LuxuryStoreHandler");
    configurationElement.putAttribute("className", "com.amazon.mShop.storemodes.urlidentification.LuxuryStoreHandler");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.storemodes.weblabs
     */

    plugin = new PluginImpl("com.amazon.mShop.storemodes.weblabs", null);
    // Ten weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of ten.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_STORE_MODES_268464");
    configurationElement.putAttribute("alias", "@2131296306");
    extension.addConfigurationElement(configurationElement);

    // Second.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ONE_TAP_INGRESS_ANDROID_311863");
    configurationElement.putAttribute("alias", "@2131296325");
    extension.addConfigurationElement(configurationElement);

    // Third.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "F3_NAVX_STOREMODE_ANDROID_FRESH_290814");
    configurationElement.putAttribute("alias", "@2131296372");
    extension.addConfigurationElement(configurationElement);

    // Fourth; its name differs from the third only in one segment and the suffix.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "F3_NAVX_STOREMODE_ANDROID_WFM_290819");
    configurationElement.putAttribute("alias", "@2131296373");
    extension.addConfigurationElement(configurationElement);

    // Fifth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "BOND_CXI_BOTTOM_TAB_ANDROID_293815");
    configurationElement.putAttribute("alias", "@2131296345");
    extension.addConfigurationElement(configurationElement);

    // Sixth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_FSD_217387");
    configurationElement.putAttribute("alias", "@2131296463");
    extension.addConfigurationElement(configurationElement);

    // Seventh.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_PRIME_FOOD_STOREMODE_IN_ANDROID_299539");
    configurationElement.putAttribute("alias", "@2131296327");
    extension.addConfigurationElement(configurationElement);

    // Eighth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "KSX_CXI_ANDROID_308616");
    configurationElement.putAttribute("alias", "@2131296398");
    extension.addConfigurationElement(configurationElement);

    // Ninth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_AMAZON_PAY_STOREMODE_IN_ANDROID_309709");
    configurationElement.putAttribute("alias", "@2131296281");
    extension.addConfigurationElement(configurationElement);

    // Tenth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_STORE_MODES_MODAL_CANCEL_BUTTON_320064");
    configurationElement.putAttribute("alias", "@2131296307");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin main.trendingsearches.weblab
     */

    plugin = new PluginImpl("main.trendingsearches.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "ISS_TRENDING_SEARCHES_179604");
    configurationElement.putAttribute("alias", "@2131296389");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.alexa.voicesearch.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.alexa.voicesearch.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "ALEXA_VOICE_SEARCH_ANDROID_PERMISSION_301747");
    configurationElement.putAttribute("alias", "@2131296422");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.voice
     */

    plugin = new PluginImpl("com.amazon.mShop.voice", null);
    // A single voice service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.voice.impl.VoiceAssistantServiceImpl");
    configurationElement.putAttribute("package", "TorriFenVoiceAssistantAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.voice.api.VoiceAssistantService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.wishlist.service
     */

    plugin = new PluginImpl("com.amazon.mShop.wishlist.service", null);
    // A single wishlist service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.wishlist.WebWishListServiceImpl");
    configurationElement.putAttribute("package", "TorriFenWebWishListAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.wishlist.WebWishListService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.platform.weblab
     */

    plugin = new PluginImpl("com.amazon.platform.weblab", null);
    // One factory element under weblab-factory.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.weblab-factory", plugin);
    registry.onExtension(extension);

    // A factory element with a class attribute only.
    configurationElement = new ConfigurationElementImpl("factory", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.weblab.RedstoneWeblabFactory");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.modal
     */

    plugin = new PluginImpl("com.amazon.mShop.modal", null);
    // A service and a nested navigation handler of the same class.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.modal.ModalServiceImpl");
    configurationElement.putAttribute("package", "TorriFenWebview");
    configurationElement.putAttribute("api", "com.amazon.mShop.modal.ModalService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Nested handler of the service class above.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.navigation.navigation-state-changed", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.modal.ModalServiceImpl$StateChangeHandler");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.webview
     */

    plugin = new PluginImpl("com.amazon.mShop.webview", null);
    // Declares register-js; no extension in this method targets it.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mShop.android.register-js", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mshop.pharmacy_plugin
     */

    plugin = new PluginImpl("com.amazon.mshop.pharmacy_plugin", null);
    // A secure routing listener and a weblab with a plain-word alias.
    registry.onPlugin(plugin);

    // Targets the secureroutingrule point declared above.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mshop.secureroutingrule", plugin);
    registry.onExtension(extension);

    // Uses the listener tag under the secure routing point.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.wolfgang.urlinterception.PharmacySecureRoutingRule");
    extension.addConfigurationElement(configurationElement);

    // Weblab extension.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "WOLFGANG_MSHOP_ANDROID_283273");
    // The alias is a plain word.
    configurationElement.putAttribute("alias", "WOLFGANG_MSHOP_ANDROID");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.platform.plugin.mshopmetrics
     */

    plugin = new PluginImpl("com.amazon.platform.plugin.mshopmetrics", null);
    // A consumer, two services using the same impl, and three listeners.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // A consumer placed before the services.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296433");
    extension.addConfigurationElement(configurationElement);

    // First api for this impl.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.metrics.api.impl.MShopEventLoggerImpl");
    configurationElement.putAttribute("package", "MShopMetricsAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.metrics.api.MShopEventLogger");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // The same impl class as the service above, registered again under a different package and
    // api. The two are separate elements.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.metrics.api.impl.MShopEventLoggerImpl");
    configurationElement.putAttribute("package", "MLSAndroidApi");
    configurationElement.putAttribute("api", "com.amazon.mls.api.loggers.Logger");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Startup listener; this plugin id is in the startup point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.metrics.listeners.AppStartListener");
    extension.addConfigurationElement(configurationElement);

    // The third extension to the install-referrer events point.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.install-referrer.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.metrics.listeners.InstallReferrerAppStartListener");
    extension.addConfigurationElement(configurationElement);

    // Lifecycle listener nested in the startup listener class.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.metrics.listeners.AppStartListener$ActivityLifeCycleListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.metrics.events
     */

    plugin = new PluginImpl("com.amazon.mShop.metrics.events", null);
    // A plugin whose only contribution is one consumer.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296416");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.mozartDebugSettings
     */

    plugin = new PluginImpl("com.amazon.mShop.mozartDebugSettings", null);
    // A debug preferences service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.mozart.MozartDebugPreferences");
    configurationElement.putAttribute("package", "MShopMozartDebugSettings");
    configurationElement.putAttribute("api", "com.amazon.mShop.mozart.MozartDebugPreferencesService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.notifications.registration.marketplaceswitch.extension
     */

    plugin = new PluginImpl("com.amazon.mobile.notifications.registration.marketplaceswitch.extension", null);
    // A marketplace switch listener.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.shopkit.service.localization.marketplace.switch.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mshop.push.registration.extensions.MShopMarketplaceSwitchListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.notifications.registration.shopkit
     */

    plugin = new PluginImpl("com.amazon.mobile.notifications.registration.shopkit", null);
    // A push registration service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mshop.push.registration.PushRegistrationServiceImp");
    configurationElement.putAttribute("package", "MShopPushRegistrationLibAPI");
    configurationElement.putAttribute("api", "com.amazon.mshop.push.registrationapi.PushRegistrationService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.notifications.registration.startup.extension
     */

    plugin = new PluginImpl("com.amazon.mobile.notifications.registration.startup.extension", null);
    // A startup listener; this plugin id is in the startup point's allowAccess list.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mshop.push.registration.extensions.MShopStartupListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.notifications.registration.userlistener.extension
     */

    plugin = new PluginImpl("com.amazon.mobile.notifications.registration.userlistener.extension", null);
    // A user listener.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mshop.push.registration.extensions.MShopUserListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.notifications.reporting.shopkit
     */

    plugin = new PluginImpl("com.amazon.mobile.notifications.reporting.shopkit", null);
    // A push reporting service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mshop.push.reporting.PushReportingServiceImpl");
    configurationElement.putAttribute("package", "MShopPushReportingLibAPI");
    configurationElement.putAttribute("api", "com.amazon.mshop.push.reporting.api.PushReportingService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.securestorage.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.securestorage.plugin", null);
    // A service and three listeners, one of them carrying a feature-name attribute.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // Secure storage factory service.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.securestorage.impl.SecureStorageFactoryImpl");
    configurationElement.putAttribute("package", "MShopSecureStorageAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.securestorage.api.SecureStorageFactory");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Startup listener; this plugin id is in the startup point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.startup.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.securestorage.listener.SecureStorageStartupListener");
    extension.addConfigurationElement(configurationElement);

    // User listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.user-listener", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mShop.securestorage.listener.SecureStorageUserListener");
    extension.addConfigurationElement(configurationElement);

    // Targets the appgrade.command point declared in the appgrade startup block.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.android.appgrade.command", plugin);
    registry.onExtension(extension);

    // The only element in this method with a feature-name attribute.
    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("feature-name", "secure-storage-kill-switch");
    configurationElement.putAttribute("class", "com.amazon.mShop.securestorage.listener.SecureStorageKillSwitchListener");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.ssnap
     */

    plugin = new PluginImpl("com.amazon.mobile.ssnap", null);
    // A weblab provider, an executor, and lifecycle, app-start and service contributions.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // Under the weblab point, this element uses the tag provider with a class attribute, not the
    // weblab tag with name and default.
    configurationElement = new ConfigurationElementImpl("provider", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mobile.ssnap.weblab.SsnapWeblabProvider");
    extension.addConfigurationElement(configurationElement);

    // Second executor of the method, beside the mash one.
    extension =
        new ExtensionImpl(null, null, "com.amazon.mShop.canary.api.executor", plugin);
    registry.onExtension(extension);

    // The platform attribute is ssnap.
    configurationElement = new ConfigurationElementImpl("executor", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mobile.ssnap.canary.SsnapCanaryExecutor");
    configurationElement.putAttribute("platform", "ssnap");
    extension.addConfigurationElement(configurationElement);

    // Lifecycle listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mobile.ssnap.mshop.featureintegration.FIFLaunchMetricLogger");
    extension.addConfigurationElement(configurationElement);

    // App-start contribution; this plugin id is in that point's allowAccess list.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.mobile.ssnap.internal.core.SsnapApplicationProvider$ApplicationInjectionHandler");
    extension.addConfigurationElement(configurationElement);

    // A single service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mobile.ssnap.api.SsnapServiceImpl");
    configurationElement.putAttribute("package", "MShopSsnapAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mobile.ssnap.api.SsnapService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.ssnap.modules.localization.plugin
     */

    plugin = new PluginImpl("com.amazon.mobile.ssnap.modules.localization.plugin", null);
    // A single consumer.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296472");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.ssnap.sharedcomponenets
     */

    plugin = new PluginImpl("com.amazon.mShop.ssnap.sharedcomponenets", null);
    // Declares a shared-component point with three allowAccess ids; no extension here targets it.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mobile.ssnap.components.api.shared-component", null, plugin);
    // Each allowAccess call follows onExtensionPoint.
    registry.onExtensionPoint(extensionPoint);
    extensionPoint.allowAccess("com.amazon.mshop.tonetag");
    extensionPoint.allowAccess("com.amazon.mshop.upiSDK");
    extensionPoint.allowAccess("com.amazon.mshop.atvinplayer");

    /*
     * Plugin com.amazon.mShop.location.LocationService
     */

    plugin = new PluginImpl("com.amazon.mShop.location.LocationService", null);
    // A weblab and a location service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // A single weblab.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE_227906");
    configurationElement.putAttribute("alias", "@2131296442");
    extension.addConfigurationElement(configurationElement);

    // Location service.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.location.impl.LocationServiceImpl");
    configurationElement.putAttribute("package", "MobileAndroidLocationServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.location.LocationService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.location.service
     */

    plugin = new PluginImpl("com.amazon.mShop.location.service", null);
    // A consumer whose alias is repeated by the next plugin.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296400");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.chrome.locationServices.ssnap
     */

    plugin = new PluginImpl("com.amazon.mShop.chrome.locationServices.ssnap", null);
    // Same alias as the previous plugin's consumer, under a different plugin.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296400");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.location.weblabs
     */

    plugin = new PluginImpl("com.amazon.mShop.location.weblabs", null);
    // Three weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SSNAP_LOCATION_OVERRIDE_208733");
    configurationElement.putAttribute("alias", "@2131296469");
    extension.addConfigurationElement(configurationElement);

    // Second of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SSNAP_LOCATION_USES_PERMISSION_SERVICE_215558");
    configurationElement.putAttribute("alias", "@2131296473");
    extension.addConfigurationElement(configurationElement);

    // Third of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_ANDROID_SSNAP_GEOLOCATION_BLOCKING_222825");
    configurationElement.putAttribute("alias", "@2131296471");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.error.weblabs
     */

    plugin = new PluginImpl("com.amazon.mobile.error.weblabs", null);
    // A single weblab whose name matches the font weblab, with a different alias.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // Same name as the font weblab, different alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "MSHOP_ANDROID_NEW_FONT_194024");
    configurationElement.putAttribute("alias", "@2131296415");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.oma.action.extensions
     */

    plugin = new PluginImpl("com.amazon.oma.action.extensions", null);
    // An action extension targeting a point that the push.action plugin declares next.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.mshop.pushActionExtensionPoint", plugin);
    registry.onExtension(extension);

    // An actionExtension element with type and class attributes.
    configurationElement = new ConfigurationElementImpl("actionExtension", extension, extension);
    configurationElement.putAttribute("type", "feedbackButton");
    configurationElement.putAttribute("class", "com.amazon.oma.action.extensions.FeedbackPushActionExtension");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.outboundMarketing
     */

    plugin = new PluginImpl("com.amazon.mShop.outboundMarketing", null);
    // Registers an empty weblab extension.
    registry.onPlugin(plugin);

    // No elements are added.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    /*
     * Plugin com.amazon.mshop.push.action
     */

    plugin = new PluginImpl("com.amazon.mshop.push.action", null);
    // Declares the push action point right after its only contributor.
    registry.onPlugin(plugin);

    extensionPoint =
        new ExtensionPointImpl("com.amazon.mshop.pushActionExtensionPoint", null, plugin);
    registry.onExtensionPoint(extensionPoint);

    /*
     * Plugin com.amazon.mobile.p13n.mission
     */

    plugin = new PluginImpl("com.amazon.mobile.p13n.mission", null);
    // A routing rule and a weblab with a plain-word alias.
    registry.onPlugin(plugin);

    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.routing.rule.registration", plugin);
    registry.onExtension(extension);

    // A routing rule.
    configurationElement = new ConfigurationElementImpl("routing-rule", extension, extension);
    configurationElement.putAttribute("name", "P13NMissionButtonRoutingRuleHandler");
    configurationElement.putAttribute("className", "com.amazon.mobile.p13n.mission.P13NMissionButtonRoutingRuleHandler");
    extension.addConfigurationElement(configurationElement);

    // Weblab extension.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "P13N_MISSION_BUTTON_320226");
    // The alias is a plain word.
    configurationElement.putAttribute("alias", "P13N_MISSION_BUTTON");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mobile.pantry
     */

    plugin = new PluginImpl("com.amazon.mobile.pantry", null);
    // Two listeners and two services.
    registry.onPlugin(plugin);

    // Lifecycle listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.platform.core.activity-lifecycle-events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.pantry.ActivityLifecycleEventListener");
    extension.addConfigurationElement(configurationElement);

    // Marketplace switch listener.
    extension =
        new ExtensionImpl(null, null, "com.amazon.shopkit.service.localization.marketplace.switch.events", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("listener", extension, extension);
    configurationElement.putAttribute("class", "com.amazon.pantry.PantryMarketplaceSwitchListener");
    extension.addConfigurationElement(configurationElement);

    // Two services in one extension.
    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.pantry.PantryUtilsServiceImpl");
    configurationElement.putAttribute("package", "PantryMobileAndroidLibAPI");
    configurationElement.putAttribute("api", "com.amazon.pantry.PantryUtilsService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.pantry.PantryCartServiceImpl");
    configurationElement.putAttribute("package", "PantryMobileAndroidLibAPI");
    configurationElement.putAttribute("api", "com.amazon.pantry.PantryCartService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.retailsearch.browse
     */

    plugin = new PluginImpl("com.amazon.retailsearch.browse", null);
    // A single consumer.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296352");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.retailsearch.search
     */

    plugin = new PluginImpl("com.amazon.retailsearch.search", null);
    // A single consumer.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296464");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.retailsearch.weblab
     */

    plugin = new PluginImpl("com.amazon.retailsearch.weblab", null);
    // A consumer and seven weblabs.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // Consumer alias.
    configurationElement = new ConfigurationElementImpl("consumer", extension, extension);
    configurationElement.putAttribute("alias", "@2131296465");
    extension.addConfigurationElement(configurationElement);

    // Seven weblabs follow.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of seven.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_161280");
    configurationElement.putAttribute("alias", "@2131296383");
    extension.addConfigurationElement(configurationElement);

    // Second.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_168869");
    configurationElement.putAttribute("alias", "@2131296384");
    extension.addConfigurationElement(configurationElement);

    // Third.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_166255");
    configurationElement.putAttribute("alias", "@2131296268");
    extension.addConfigurationElement(configurationElement);

    // Fourth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_232227");
    configurationElement.putAttribute("alias", "@2131296351");
    extension.addConfigurationElement(configurationElement);

    // Fifth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_235186");
    configurationElement.putAttribute("alias", "@2131296488");
    extension.addConfigurationElement(configurationElement);

    // Sixth.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_235187");
    configurationElement.putAttribute("alias", "@2131296455");
    extension.addConfigurationElement(configurationElement);

    // Seventh.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_318310");
    configurationElement.putAttribute("alias", "@2131296369");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.searchentry.plugin
     */

    plugin = new PluginImpl("com.amazon.mShop.searchentry.plugin", null);
    // A single search entry service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.searchentry.impl.SearchEntryServiceImpl");
    configurationElement.putAttribute("package", "SearchBarAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.searchentry.api.SearchEntryService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.searchentry.impl.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.searchentry.impl.weblab", null);
    // Two weblabs whose names duplicate entries in the iss.impl weblab block.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // Same name as the iss.impl copy, different alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SB_ISS_WIDGETS_177288");
    configurationElement.putAttribute("alias", "@2131296461");
    extension.addConfigurationElement(configurationElement);

    // Same name as the iss.impl copy, different alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_222586");
    configurationElement.putAttribute("alias", "@2131296462");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.SearchScopeService
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.SearchScopeService", null);
    // A single search scope service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.mShop.searchscope.module.SearchScopeServiceImpl");
    configurationElement.putAttribute("package", "SearchScopeAndroidAPI");
    configurationElement.putAttribute("api", "com.amazon.mShop.searchscope.api.SearchScopeService");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.searchscope.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.searchscope.weblab", null);
    // A single weblab.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "APPX_CXI_SEARCH_SCOPE_FIX_ANDROID_324270");
    configurationElement.putAttribute("alias", "@2131296319");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.searchsuggestions.cardstemplate.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.searchsuggestions.cardstemplate.weblab", null);
    // Four weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_295979");
    configurationElement.putAttribute("alias", "@2131296350");
    extension.addConfigurationElement(configurationElement);

    // This name also appears in the chiclets and products template blocks.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_225030");
    configurationElement.putAttribute("alias", "@2131296367");
    extension.addConfigurationElement(configurationElement);

    // Third of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_295984");
    configurationElement.putAttribute("alias", "@2131296364");
    extension.addConfigurationElement(configurationElement);

    // Fourth of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_302234");
    configurationElement.putAttribute("alias", "@2131296365");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.searchsuggestions.chicletstemplate.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.searchsuggestions.chicletstemplate.weblab", null);
    // Four weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_222835");
    configurationElement.putAttribute("alias", "@2131296354");
    extension.addConfigurationElement(configurationElement);

    // Second copy of this name, with a different alias.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_225030");
    configurationElement.putAttribute("alias", "@2131296366");
    extension.addConfigurationElement(configurationElement);

    // Third of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_224552");
    configurationElement.putAttribute("alias", "@2131296451");
    extension.addConfigurationElement(configurationElement);

    // Fourth of four.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_224550");
    configurationElement.putAttribute("alias", "@2131296380");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.searchsuggestions.dex.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.searchsuggestions.dex.weblab", null);
    // An empty weblab extension.
    registry.onPlugin(plugin);

    // No elements are added.
    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    /*
     * Plugin com.amazon.mShop.searchsuggestions.productstemplate.weblab
     */

    plugin = new PluginImpl("com.amazon.mShop.searchsuggestions.productstemplate.weblab", null);
    // Three weblabs follow.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.platform.core.weblab", plugin);
    registry.onExtension(extension);

    // First of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_227082");
    configurationElement.putAttribute("alias", "@2131296452");
    extension.addConfigurationElement(configurationElement);

    // Third copy of this name in the method.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_225030");
    configurationElement.putAttribute("alias", "@2131296368");
    extension.addConfigurationElement(configurationElement);

    // Third of three.
    configurationElement = new ConfigurationElementImpl("weblab", extension, extension);
    configurationElement.putAttribute("default", "C");
    configurationElement.putAttribute("name", "SEARCH_ISS_ANDROID_251548");
    configurationElement.putAttribute("alias", "@2131296385");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.mShop.customerinformation
     */

    plugin = new PluginImpl("com.amazon.mShop.customerinformation", null);
    // A single customer information service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.customerinformation.CustomerInformationImpl");
    configurationElement.putAttribute("package", "ShopKitAndroidCustomerInformation");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.customerinformation.api.CustomerInformation");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.deviceinformation
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.deviceinformation", null);
    // A single device information service.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.core.services.deviceinformation.DeviceInformationImpl");
    configurationElement.putAttribute("package", "TorriFenPlatformCore");
    configurationElement.putAttribute("api", "com.amazon.core.services.deviceinformation.DeviceInformation");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    /*
     * Plugin com.amazon.shopkit.service.marketplaceresources
     */

    plugin = new PluginImpl("com.amazon.shopkit.service.marketplaceresources", null);
    // Two marketplace resource services in one extension.
    registry.onPlugin(plugin);

    extension = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
    registry.onExtension(extension);

    // First of two.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.marketplaceresources.impl.MarketplaceResourceConfigImpl");
    configurationElement.putAttribute("package", "ShopKitAndroidMarketplaceResourcesServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.marketplaceresources.MarketplaceResourceConfig");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // Second of two.
    configurationElement = new ConfigurationElementImpl("service", extension, extension);
    configurationElement.putAttribute("impl", "com.amazon.shopkit.service.marketplaceresources.impl.MarketplaceResourcesImpl");
    configurationElement.putAttribute("package", "ShopKitAndroidMarketplaceResourcesServiceAPI");
    configurationElement.putAttribute("api", "com.amazon.shopkit.service.marketplaceresources.MarketplaceResources");
    configurationElement.putAttribute("interface", "1.0");
    extension.addConfigurationElement(configurationElement);

    // The only call made after every plugin, extension and point has been registered. An exception
    // anywhere above skips it.
    registry.completed();
  }
}
