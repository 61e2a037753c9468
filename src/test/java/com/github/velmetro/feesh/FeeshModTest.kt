/*
 * Drives the mod through the stub game client and compares what it prints. The companion's init
 * points prices at a local file, seeds the saved total and starts the client once for all tests.
 * It then sleeps 500 ms so the background price fetch can finish. play captures stdout while
 * feeding script lines. ask loads a Skyblock world, ticks, runs any given lines, then sends a
 * party "!feesh" command.
 */
package com.github.velmetro.feesh

import net.minecraft.GameClient
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class FeeshModTest {
    companion object {
        init {
            System.setProperty("feesh.bazaarUrl", "file:stubs/bazaar.json")
            // Seeds the total with two Sponges only, so Total replies include Sponge while the
            // session starts empty.
            File("config/feesh/fishing_profit_tracker.json").apply { parentFile.mkdirs() }.writeText("""{"items":{"Sponge":2}}""")
            GameClient.start("Me")
            Thread.sleep(500)
        }
    }

    private fun play(vararg lines: String): String {
        val out = ByteArrayOutputStream()
        System.setOut(PrintStream(out))
        lines.forEach(GameClient::play)
        return out.toString()
    }

    /**
     * Each ask makes a new world before its tick, which posts WorldChangedEvent and zeroes the
     * efficiency counts. The before lines run after that, so their catches count toward this ask's
     * reply; the profit session is not reset by a world change.
     */
    private fun ask(form: String, vararg before: String) = play("world SKYBLOCK", "tick", *before, "chat Party > A: !feesh $form")

    /**
     * Slots sit at x = 8 + 18 × index and y = 18 inside a screen at (72, 37). The expected marks
     * at x 90 and 144 fall on slots 0 and 3, shifted by the same offset, while Stone and the empty
     * slot get none.
     */
    @Test
    fun `bottles are marked, other items and empty slots are not`() =
        assertEquals("[draw] B 90 57 FFFFFFFF\n[draw] B 144 57 FFFFFFFF\n", play("screen Thunder in a Bottle;Stone;;Experience Bottle"))

    @Test
    fun `help shows in local chat only, other commands reach the server`() {
        // Joining the first seven characters of every line checks for exactly eleven lines, all
        // local chat and none sent to the server.
        assertEquals("[chat] ".repeat(11), play("command feeshPartyCommandsHelp").lines().joinToString("") { it.take(7) })
        assertEquals("[server] /warp hub\n", play("command warp hub"))
    }

    /**
     * The expected text fixes the prices: three Raw Fish give 60 coins and one Enchanted Raw Fish
     * gives 1,000, so session profit is 1,060. With the seeded Sponges worth 100, the enchanted
     * fish still tops Total. Rates are masked as N because they depend on elapsed time.
     */
    @Test
    fun `party commands answer from what was caught`() = assertEquals(
        """
        Sea creatures/h: N (Efficiency tracker)
        Catches/h: N (Fishing profit tracker [Session])
        Profit: 1,060 coins (Fishing profit tracker [Session])
        Top profit item: Enchanted Raw Fish x1, 1,000 coins (Fishing profit tracker [Total])
        Raw Fish x3, 60 coins (Fishing profit tracker [Session])
        Enchanted Raw Fish x1, 1,000 coins (Fishing profit tracker [Total])
        Sponge x2, 100 coins (Fishing profit tracker [Total])

        """.trimIndent(),
        (ask("sc/h", "cast", "catch Raw Fish x3", "catch Enchanted Raw Fish", "seacreature") + ask("c/h") +
            listOf("profit", "profittotal top1", "profit raw", "profittotal ENCHANTED raw fish", "profittotal sponge").joinToString("") { ask(it) })
            .replace("[server] /pc ", "").replace(Regex("h: [\\d,]+"), "h: N"),
    )

    /**
     * Every server line is collapsed to A, so only the number and order of replies around the
     * cooldown notice are compared.
     */
    @Test
    fun `only an answer starts the 4 s cooldown, and a new world ends it`() = assertEquals(
        "A\n[chat] §cResponding to the party chat command is on cooldown.\nA\n",
        (ask("x", "chat Party > A: !feeshprofit") + play("chat Party > A: !feesh profittotal", "chat Party > A: !feesh profit") + ask("profittotal"))
            .replace(Regex("\\[server].*"), "A"),
    )
}
