/*
 * Performs one HTTPS request and turns its body into an HttpResult. fetchResponse runs
 * performRequest between the before and after callbacks, then passes the body through the optional
 * codec. performRequest sets timeouts and headers, sends a POST body produced from the server
 * certificate chain, and reads either the normal stream or the error stream. Exceptions raised
 * inside the request or the decoding end as HttpResult(null) rather than propagating.
 */
package app.device

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.URL
import java.security.cert.Certificate
import javax.net.ssl.HttpsURLConnection

class HttpRequestHandler(val settings: AppSettings, val codec: ByteCodec?) : RequestExecutor {
    fun fetchResponse(spec: RequestSpec, connectTimeout: Int?, readTimeout: Int?, before: () -> Unit, after: () -> Unit): HttpResult {
        before()
        var outcome = runCatching {
            performRequest(spec.url, spec.method, spec.headers, spec::onResponse, connectTimeout, readTimeout)
        }.toOutcome()
        // This runs whether or not the request failed, because runCatching has already captured
        // any exception.
        after()
        outcome = when (outcome) {
            is Success -> {
                // The error flag from performRequest is dropped, so an error-stream body is
                // decoded and returned the same way as a success.
                val (responseBody, _) = outcome.value as Pair<ByteArray, Boolean>
                runCatching {
                    if (codec != null) {
                        val decoded = codec.decode(responseBody)
                        // An empty decode result falls back to the raw response body.
                        if (decoded.isNotEmpty()) HttpResult(decoded) else HttpResult(responseBody)
                    } else {
                        HttpResult(responseBody)
                    }
                }.toOutcome()
            }
            is Failure -> outcome
        }
        return outcome.unwrapOr(HttpResult(null)) as HttpResult
    }

    fun performRequest(url: String, method: HttpMethod, headers: Map<String, String>, callback: (CertificateChain) -> ByteArray, connectTimeout: Int?, readTimeout: Int?): Pair<ByteArray, Boolean> {
        val timeoutValues = listOf(connectTimeout, readTimeout)
        for (ct in timeoutValues) {
            // Zero or negative timeouts are rejected before any connection is opened; a null
            // timeout leaves the connection's default in place.
            if (ct != null && ct <= 0) throw Exception()
        }
        val conn = URL(url).openConnection() as HttpsURLConnection
        if (connectTimeout != null) conn.connectTimeout = connectTimeout
        if (readTimeout != null) conn.readTimeout = readTimeout
        val headerIterator = headers.keys.iterator()
        while (headerIterator.hasNext()) {
            val key = headerIterator.next()
            conn.setRequestProperty(key, headers[key])
        }
        // Only GET and POST set a method; any other HttpMethod keeps the connection's default,
        // which is GET.
        if (method == GetMethod) {
            conn.requestMethod = GetVerbs.value()
        } else if (method == PostMethod) {
            conn.requestMethod = PostVerbs.value()
            conn.doOutput = true
            // The connection must be connected before serverCertificates is read, since that call
            // fails on an unconnected connection; if the read fails, the callback gets a chain
            // built from null.
            conn.connect()
            // The request body is built from the server's certificate chain, if it can be read
            val certs = runCatching { conn.serverCertificates }.toOutcome().unwrapOr(null) as Array<Certificate>?
            val outChain = callback(CertificateChain(certs))
            val postStream = DataOutputStream(conn.outputStream)
            postStream.write(outChain)
            postStream.flush()
        }
        // Any status other than 200, including other 2xx codes, counts as an error.
        val isError = conn.responseCode != 200
        // errorStream can be null, so inputStream is tried next; that call may itself throw for
        // 4xx and 5xx codes.
        val stream = if (isError) conn.errorStream ?: conn.inputStream else DataInputStream(conn.inputStream)
        val bytes = stream.use { it.readBytes() }
        return Pair(bytes, isError)
    }
}
