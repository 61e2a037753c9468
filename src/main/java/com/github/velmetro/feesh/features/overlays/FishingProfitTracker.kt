/*
 * Tallies the names and counts of drops landing near the fishing bobber, once for the session and
 * once for an all-time total, and values them at bazaar sell prices. init loads the saved total,
 * starts a background price fetch and subscribes to item spawns. Each counted drop updates both
 * records and rewrites the file with the total. The party-command object reads the data only
 * through items and coins. Until prices arrive, or for names with no price, items are worth zero.
 */
package com.github.velmetro.feesh.features.overlays

import com.github.velmetro.feesh.FeeshMod
import com.github.velmetro.feesh.events.EventBus
import com.github.velmetro.feesh.events.models.ItemEntitySpawnedEvent
import com.github.velmetro.feesh.features.overlays.base.TrackerViewMode
import com.github.velmetro.feesh.utils.*
import com.google.gson.*
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

object FishingProfitTracker {
    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can then
     * fill only the keys present in the file, leaving catches and firstCatchAt at their defaults
     * for a file holding only items.
     */
    class Data(val items: MutableMap<String, Int> = linkedMapOf(), var catches: Int = 0, var firstCatchAt: Long = 0L)

    private val file = File("config/feesh/fishing_profit_tracker.json")
    val session = Data()
    private var total = Data()
    /**
     * Written once by the fetch thread and read on the client thread; the map is replaced whole,
     * so readers see either no prices or all of them.
     */
    @Volatile private var sellPrices = emptyMap<String, Double>()

    fun init() {
        /**
         * Without a saved file the total starts empty like the session.
         */
        if (file.exists()) total = Gson().fromJson(file.readText(), Data::class.java)
        thread {
            // The feesh.bazaarUrl system property replaces the default URL, and a file: URL can be
            // read too.
            val url = System.getProperty("feesh.bazaarUrl", "https://api.hypixel.net/v2/skyblock/bazaar")
            try {
                // Expects products, each with quick_status.sellPrice. A network error or a missing
                // key throws, is logged below and leaves the prices empty.
                val products = JsonParser.parseString(URL(url).readText()).asJsonObject["products"].asJsonObject
                sellPrices = products.entrySet().associate { it.key to it.value.asJsonObject["quick_status"].asJsonObject["sellPrice"].asDouble }
            } catch (e: Exception) {
                FeeshMod.LOGGER.error("[Feesh] Failed to fetch bazaar prices", e)
            }
        }
        EventBus.subscribe(ItemEntitySpawnedEvent::class) { event ->
            if (!PlayerUtils.isNearFishingBobber(event.itemEntity)) return@subscribe
            val stack = event.itemEntity.method_6983()
            for (data in listOf(session, total)) {
                // The unformatted display name is the key, and merge adds the stack count, so
                // drops of Raw Fish x3 then x2 store 5.
                data.items.merge(ChatUtils.removeFormatting(stack.method_7964().string), stack.method_7947(), Int::plus)
                // catches counts drops, not items, and the first drop into an empty record sets
                // its start time.
                if (data.catches++ == 0) data.firstCatchAt = System.currentTimeMillis()
            }
            file.parentFile.mkdirs()
            // The whole total is rewritten on every counted drop, and the session is never saved.
            file.writeText(Gson().toJson(total))
        }
    }

    /**
     * Returns the live entry set of the chosen map, in insertion order.
     */
    fun items(mode: TrackerViewMode) = (if (mode == TrackerViewMode.SESSION) session else total).items.entries

    /**
     * The display name becomes a bazaar key by uppercasing and turning spaces into underscores:
     * "Enchanted Raw Fish" becomes ENCHANTED_RAW_FISH. The value is count times price, or 0.0 for
     * a key with no price.
     */
    fun coins(item: Map.Entry<String, Int>) = item.value * (sellPrices[item.key.uppercase().replace(' ', '_')] ?: 0.0)
}

object FishingProfitTrackerPartyCommands {
    /**
     * Always uses the session record, and gives null before its first catch.
     */
    fun getCatchesPerHourChatMessage() = FishingProfitTracker.session.takeIf { it.catches > 0 }?.let { "Catches/h: ${perHour(it.catches, it.firstCatchAt)} ${source(TrackerViewMode.SESSION)}" }

    /**
     * Gives null for an empty record; otherwise it sums every item's coins and rounds with
     * separators, so 1060.0 becomes "1,060".
     */
    fun getProfitChatMessage(mode: TrackerViewMode) = FishingProfitTracker.items(mode).takeIf { it.isNotEmpty() }?.let { items -> "Profit: ${"%,.0f".format(items.sumOf(FishingProfitTracker::coins))} coins ${source(mode)}" }

    /**
     * Gives null when there are no items; on equal value the earlier entry wins.
     */
    fun getTopProfitItemChatMessage(mode: TrackerViewMode) = FishingProfitTracker.items(mode).maxByOrNull(FishingProfitTracker::coins)?.let { "Top profit item: ${itemMessage(it)} ${source(mode)}" }

    fun getProfitItemChatMessage(mode: TrackerViewMode, name: String): String? {
        val items = FishingProfitTracker.items(mode)
        // A case-insensitive exact name wins; otherwise the first name containing the text in map
        // order is used. With Raw Fish then Enchanted Raw Fish, "raw" gives Raw Fish.
        val item = items.firstOrNull { it.key.equals(name, true) } ?: items.firstOrNull { it.key.contains(name, true) }
        return item?.let { "${itemMessage(it)} ${source(mode)}" }
    }

    /**
     * For example "Raw Fish x3, 60 coins".
     */
    private fun itemMessage(item: Map.Entry<String, Int>) = "${item.key} x${item.value}, ${"%,.0f".format(FishingProfitTracker.coins(item))} coins"

    private fun source(mode: TrackerViewMode) = "(Fishing profit tracker [${mode.label}])"
}
