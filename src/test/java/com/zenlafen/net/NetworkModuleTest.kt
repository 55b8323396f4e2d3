/*
 * Tests NetworkModule end to end against a local HttpServer. Before each test the server starts
 * and records every request it receives as one line in seen, then answers 201 with a small JSON
 * body and two headers. fetch has a page call the module's "call" method and waits for the
 * HttpResponse handed to its callback. The tests compare the recorded line and the response fields
 * for a GET with query and header, a POST with a body, a refused connection, requests rejected
 * before sending, and the default factory. PluginHost.start runs in the setup, so the host
 * services the module looks up are bound before any page is built.
 */
package com.zenlafen.net

import com.sun.net.httpserver.HttpServer
import com.zenlafen.jsbridge.network.HttpResponse
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxViewBuilder
import m.l.lynx.svs.impl.PluginHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    private lateinit var server: HttpServer
    /**
     * Filled on the server's thread and read by the tests with a timed poll, so an assertion waits
     * for its request instead of racing it.
     */
    private val seen = ArrayBlockingQueue<String>(4)

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which url reads back through
        // server.address.port; a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Method, raw query, X-A header, Content-Type header and body, joined by single spaces; an
        // absent value prints as "null", and an empty body leaves a trailing space, as the GET
        // assertion expects.
        server.createContext("/echo") { ex ->
            seen.add("${ex.requestMethod} ${ex.requestURI.rawQuery} ${ex.requestHeaders.getFirst("X-A")} " +
                "${ex.requestHeaders.getFirst("Content-Type")} ${ex.requestBody.readBytes().decodeToString()}")
            val body = """{"ok":1}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.responseHeaders.add("Trace", "2")
            // The byte count given here makes the response fixed-length; the tests check that this
            // 201 arrives unchanged as statusCode.
            ex.sendResponseHeaders(201, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        PluginHost.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /** The page's call of "__LynxNetwork".call, answered on the network thread. */
    private fun fetch(request: Map<String, Any?>): HttpResponse {
        // Capacity one, since the callback answers once per call; poll waits up to ten seconds
        // because the answer comes on the network thread, and on timeout it returns null, so the
        // cast fails the test.
        val answers = ArrayBlockingQueue<Any>(1)
        val page = LynxViewBuilder().build(RuntimeEnvironment.getApplication())
        // it[0] is the callback's first argument, the response object; each fetch builds a fresh
        // page.
        page.callModule(NetworkModule.NAME, "call", JavaOnlyMap.from(request), Callback { answers.add(it[0]) })
        return answers.poll(10, TimeUnit.SECONDS) as HttpResponse
    }

    /**
     * Defaults to the live server; a test can pass a port with no listener.
     */
    private fun url(port: Int = server.address.port) = "http://127.0.0.1:$port/echo"

    @Test
    fun getAndPostReachTheServerThroughTheHostRetrofit() {
        val get = fetch(mapOf("httpMethod" to "GET", "url" to url(), "params" to mapOf("a" to "1 2"),
            "httpHeaderFields" to mapOf("X-A" to "x")))
        // GET, the space in "1 2" sent as + in the query, the X-A header, no Content-Type (null)
        // and an empty body.
        assertEquals("GET a=1+2 x null ", seen.poll(5, TimeUnit.SECONDS))
        assertEquals(201, get.statusCode)
        // MIMEType is taken from the Content-Type header the server sent.
        assertEquals("application/json", get.MIMEType)
        assertEquals("2", get.httpHeaderFields.getString("Trace"))
        assertEquals("""{"ok":1}""", get.body.decodeToString())
        assertNull(get.errorMessage)

        val post = fetch(mapOf("httpMethod" to "POST", "url" to url(), "params" to mapOf<String, String>(),
            "httpHeaderFields" to mapOf<String, String>(), "httpBody" to """{"k":1}"""))
        // The POST gets Content-Type application/json although no header was given, and with empty
        // params it has no query (null).
        assertEquals("""POST null null application/json {"k":1}""", seen.poll(5, TimeUnit.SECONDS))
        assertEquals(201, post.statusCode)
    }

    @Test
    fun aServerNotListeningGivesTheErrorMessage() {
        // Binding port 0 and closing the socket at the end of use yields a port that was free and
        // now has no listener, so the connection is refused.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val response = fetch(mapOf("httpMethod" to "GET", "url" to url(closedPort), "params" to mapOf<String, String>(),
            "httpHeaderFields" to mapOf<String, String>()))
        // The message starts with the exception's simple class name, and a request that never
        // connected leaves statusCode 0.
        assertTrue(response.errorMessage, response.errorMessage.startsWith("ConnectException"))
        assertEquals(0, response.statusCode)
    }

    @Test
    fun aRequestThatCannotBeBuiltIsAnsweredWithItsError() {
        // Method names are matched case-sensitively, so "get" is rejected before any request is
        // sent, as is a URL that does not parse; errorMessage joins the exception class name and
        // its message with a colon.
        val lowercase = fetch(mapOf("httpMethod" to "get", "url" to url(), "params" to mapOf<String, String>(),
            "httpHeaderFields" to mapOf<String, String>()))
        assertEquals("IllegalArgumentException:Unsupported HTTP Method.", lowercase.errorMessage)
        val badUrl = fetch(mapOf("httpMethod" to "GET", "url" to "not a url", "params" to mapOf<String, String>(),
            "httpHeaderFields" to mapOf<String, String>()))
        assertEquals("IllegalArgumentException:Unsupported HTTP url. url is not valid.", badUrl.errorMessage)
        assertEquals(0, badUrl.statusCode)
    }

    @Test
    fun withNoFactorySetTheDefaultFactoryIsUsed() {
        // With null passed to InitLynxNet, the module falls back to its default factory and still
        // reaches the server.
        LynxNetConfig.InitLynxNet(null)
        val response = fetch(mapOf("httpMethod" to "GET", "url" to url(), "params" to mapOf<String, String>(),
            "httpHeaderFields" to mapOf<String, String>()))
        assertEquals(201, response.statusCode)
    }
}
