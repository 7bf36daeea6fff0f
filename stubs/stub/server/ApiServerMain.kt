// Starts the stand-in for the app's backend HTTP API (ApiServer.kt) on 127.0.0.1, port from -Dapi.port (default 8080).
package stub.server

fun main() {
    val server = ApiServer.start(System.getProperty("api.port", "8080").toInt())
    println("API stand-in listening on ${server.url}")
    Thread.currentThread().join()
}
