/*
 * Builds the layout description of one card from node and instruction data and writes it into a
 * React Native WritableMap for the script side. The primary constructor holds the plain fields.
 * One secondary constructor reads a NodeData together with its InstructionsData. The other reads
 * instructions only. toMap writes the required keys and adds each optional key only when its
 * source is present, asking every nested type to write itself through the same ArgumentsProvider.
 * The companion function builds the per-asset dependency table that both secondary constructors
 * store.
 */
package com.amazon.mShop.appflow.assembly

import com.amazon.mShop.appflow.assembly.data.AAPIUtils
import com.amazon.mShop.appflow.assembly.data.CriticalHandlerData
import com.amazon.mShop.appflow.assembly.data.InstructionsData
import com.amazon.mShop.appflow.assembly.data.NodeData
import com.amazon.mShop.appflow.assembly.data.TemplateAssetData
import com.amazon.mShop.appflow.assembly.reactNative.ArgumentsProvider
import com.amazon.mShop.appflow.assembly.reactNative.ArgumentsSerializable
import com.facebook.react.bridge.WritableMap
import java.io.UnsupportedEncodingException

data class CardLayout(
    val experienceGenerationURL: String,
    val nativeTraversalID: String,
    val id: String,
    val children: List<String>,
    val declarativeCard: DeclarativeCard? = null,
    val rootContainer: RootContainer? = null,
    val simpleContainer: SimpleContainer? = null,
    val assets: List<String>? = null,
    val dependencyVersionTable: Map<String, Map<String, String>>? = null,
    val featureDeploymentInfo: Map<String, Any> = emptyMap(),
    val layoutDeploymentInfo: Map<String, Any> = emptyMap(),
    val critical: Boolean,
    val criticalHandler: CriticalHandler? = null
) : ArgumentsSerializable {
    /**
     * Maps a layout node and its instructions. Whenever the painter has a declarativeCard, input
     * must be non-null, because the nested DeclarativeCard constructor dereferences it with !!.
     * Any non-null painter.rootContainer becomes the single RootContainer object. The dependency
     * table is built only when assetsV2 exists, so a null asset list leaves both assets and
     * dependencyVersionTable null.
     */
    @Throws(UnsupportedEncodingException::class)
    constructor(
        experienceGenerationURL: String,
        nativeTraversalID: String,
        node: NodeData,
        instructions: InstructionsData,
        input: InstructionsData.DeclarativeCardInput?
    ) : this(
        experienceGenerationURL,
        nativeTraversalID,
        node.id,
        node.childIdentifiers,
        instructions.painter.declarativeCard?.let { declarativeCard ->
            DeclarativeCard(declarativeCard, input)
        },
        instructions.painter.rootContainer?.let { RootContainer },
        instructions.painter.simpleContainer?.let { simpleContainer ->
            SimpleContainer(simpleContainer)
        },
        instructions.assetsV2?.map { it.uri },
        instructions.assetsV2?.let { assets ->
            createDependencyVersionTable(assets, instructions.painter.declarativeCard)
        },
        instructions.featureDeploymentInfo,
        node.layoutDeploymentInfo,
        node.critical,
        node.criticalHandler?.let { CriticalHandler(it.default, it.remove) }
    )

    /**
     * Builds a standalone layout from instructions alone. painterID serves as both
     * nativeTraversalID and id, and the layout has no children, empty layout deployment info,
     * critical set to false and no critical handler.
     */
    constructor(
        experienceGenerationURL: String,
        instructions: InstructionsData,
        input: InstructionsData.DeclarativeCardInput?
    ) : this(
        experienceGenerationURL,
        instructions.painterID,
        instructions.painterID,
        emptyList(),
        instructions.painter.declarativeCard?.let { declarativeCard ->
            DeclarativeCard(declarativeCard, input)
        },
        instructions.painter.rootContainer?.let { RootContainer },
        instructions.painter.simpleContainer?.let { simpleContainer ->
            SimpleContainer(simpleContainer)
        },
        instructions.assetsV2?.map { it.uri },
        instructions.assetsV2?.let { assets ->
            createDependencyVersionTable(assets, instructions.painter.declarativeCard)
        },
        instructions.featureDeploymentInfo,
        emptyMap(),
        false,
        null
    )

    override fun toMap(provider: ArgumentsProvider): WritableMap {
        // The children array is filled before the map is built so that it can be attached whole
        // under "children".
        val children = provider.createArray()
        for (child in this.children) {
            children.pushString(child)
        }

        val result = provider.createMap().apply {
            putString("nativeTraversalID", nativeTraversalID)
            putString("id", id)
            putArray("children", children)
            putBoolean("critical", critical)
            criticalHandler?.let { criticalHandler ->
                putMap("criticalHandler", criticalHandler.toMap(provider))
            }
            // experienceGenerationURL is written only alongside a declarative card, so layouts
            // without one never carry the URL.
            if (declarativeCard != null) {
                putMap("declarativeCard", declarativeCard.toMap(provider))
                putString("experienceGenerationURL", experienceGenerationURL)
            }
            if (rootContainer != null) {
                putMap("rootContainer", rootContainer.toMap(provider))
            }
            if (simpleContainer != null) {
                putMap("simpleContainer", simpleContainer.toMap(provider))
            }
            // The asset URIs keep the order of assetsV2.
            if (assets != null) {
                putArray("assets", provider.createArray().apply {
                    for (asset in assets) {
                        pushString(asset)
                    }
                })
            }
            if (dependencyVersionTable != null) {
                putMap("dependencyVersionTable", provider.createMap(dependencyVersionTable))
            }
            // Both deployment-info maps are always written, as empty maps when there is no data.
            putMap("featureDeploymentInfo", provider.createMap(featureDeploymentInfo))
            putMap("layoutDeploymentInfo", provider.createMap(layoutDeploymentInfo))
        }

        return result
    }

    /**
     * Carries no data of its own: its presence is the whole signal, so it is written as an empty
     * map.
     */
    object RootContainer : ArgumentsSerializable {
        override fun toMap(provider: ArgumentsProvider): WritableMap =
            provider.createMap()
     }

    data class SimpleContainer(
        val firstToPaintOnly: Boolean
    ) : ArgumentsSerializable {

        constructor(
            simpleContainer: InstructionsData.SimpleContainer
        ) : this(
            simpleContainer.firstToPaintOnly
        )

        override fun toMap(provider: ArgumentsProvider): WritableMap =
            provider.createMap().apply {
                putBoolean("firstToPaintOnly", firstToPaintOnly)
            }
    }

    /**
     * Script-side painter settings for a declarative card. painterURI comes from the card's
     * bundleURI, and arguments and dataDependencies come from the caller's input.
     */
    data class DeclarativeCard(
        val painterURI: String,
        val jsModuleName: String?,
        val arguments: Map<String, Any>,
        val dataDependencies: List<Any>,
        val viewModelMapperId: String? = null,
        val cardDependencies: List<String> = emptyList()
    ) : ArgumentsSerializable {
        /**
         * A missing cardDependencies list becomes an empty list, so the "cardDependencies" array
         * is always written.
         */
        constructor(
            declarativeCard: InstructionsData.DeclarativeCard,
            input: InstructionsData.DeclarativeCardInput?,
        ) : this(
            declarativeCard.bundleURI,
            declarativeCard.jsModuleName,
            input!!.arguments,
            input.dependencies,
            input.viewModelMapperId,
            declarativeCard.cardDependencies?.map { cardDependency ->
                AAPIUtils.getURL(cardDependency)
            } ?: emptyList()
        )

        override fun toMap(provider: ArgumentsProvider): WritableMap =
            provider.createMap().apply {
                putString("painterURI", painterURI)
                // jsModuleName is written even when null, whereas viewModelMapperId below is left
                // out entirely when null.
                putString("jsModuleName", jsModuleName)
                putMap("arguments", provider.createMap(arguments))
                putArray("dataDependencies", provider.createArray(dataDependencies))
                viewModelMapperId?.let { viewModelMapperId ->
                    putString("viewModelMapperId", viewModelMapperId)
                }
                putArray("cardDependencies", provider.createArray(cardDependencies))
            }
    }

    data class CriticalHandler(
        val default: CriticalHandlerData.DefaultCriticalHandler?,
        val remove: CriticalHandlerData.RemoveCriticalHandler?
    ) : ArgumentsSerializable {
        /**
         * Only the presence of each handler is sent, as an empty map under its key. If both
         * handlers are null, the result is an empty map.
         */
        override fun toMap(provider: ArgumentsProvider): WritableMap =
            provider.createMap().apply {
                if (default != null) {
                    putMap("defaultHandler", provider.createMap())
                }

                if (remove != null) {
                    putMap("removeHandler", provider.createMap())
                }
            }
    }

    companion object {
        /**
         * Maps each asset's referenceKey to a map from dependency name to referenceKey, then adds
         * the card's root dependencies under its jsModuleName. For example, asset "a1" with
         * dependency x→"k1" and a card "Main" with root dependency y→"k2" give
         * {"a1":{"x":"k1"},"Main":{"y":"k2"}}.
         */
        fun createDependencyVersionTable(
            assets: List<TemplateAssetData>,
            card: InstructionsData.DeclarativeCard?
        ): Map<String, Map<String, String>> {
           // associate keeps the last entry for a repeated key, so a duplicate asset referenceKey
           // or dependency name takes the later value. The result is made mutable so that the root
           // entry can be inserted.
           val table = assets.associate { asset ->
                asset.referenceKey to asset.dependencies.associate { dependency ->
                    dependency.name to dependency.referenceKey
                }
           }.toMutableMap()
            val rootDependencyName = card?.jsModuleName
            val rootDependencyDict = card?.rootDependencies?.associate { rootDependency ->
                rootDependency.name to rootDependency.referenceKey
            }
            // The root entry is added only when the card exists and has both a module name and a
            // rootDependencies list. It replaces any asset entry whose referenceKey equals
            // jsModuleName.
            if (rootDependencyName != null && rootDependencyDict != null) {
                table[rootDependencyName] = rootDependencyDict
            }
            return table
        }
    }
}
