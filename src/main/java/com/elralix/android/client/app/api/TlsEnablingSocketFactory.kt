/*
 * Decorates another SSLSocketFactory. Each of the five createSocket overloads delegates to the
 * inner factory and passes the new socket through enableAllProtocols before returning it. The
 * cipher-suite getters forward to the inner factory unchanged.
 */
package com.elralix.android.client.app.api

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** Wraps an [SSLSocketFactory] and enables every supported TLS protocol version, with the default cipher suites, on the sockets it creates. */
class TlsEnablingSocketFactory(private val innerFactory: SSLSocketFactory) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> {
        return innerFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return innerFactory.supportedCipherSuites
    }

    /**
     * Layers TLS over the existing socket s rather than opening a new connection.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        val socket = innerFactory.createSocket(s, host, port, autoClose)
        return enableAllProtocols(socket)
    }

    override fun createSocket(host: String, port: Int): Socket {
        val socket = innerFactory.createSocket(host, port)
        return enableAllProtocols(socket)
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        val socket = innerFactory.createSocket(host, port, localHost, localPort)
        return enableAllProtocols(socket)
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        val socket = innerFactory.createSocket(host, port)
        return enableAllProtocols(socket)
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val socket = innerFactory.createSocket(address, port, localAddress, localPort)
        return enableAllProtocols(socket)
    }

    private fun enableAllProtocols(socket: Socket): Socket {
        // Throws ClassCastException if the inner factory ever returns a socket that is not an
        // SSLSocket.
        val tls = socket as SSLSocket
        // Enables every supported protocol whose name does not start with "SSL", in any case. For
        // example, supported [SSLv3, TLSv1, TLSv1.1, TLSv1.2] becomes enabled [TLSv1, TLSv1.1,
        // TLSv1.2]. This can switch on versions the inner factory left disabled.
        tls.enabledProtocols = tls.supportedProtocols
                .filter { !it.startsWith("SSL", ignoreCase = true) }
                .toTypedArray()
        // Resets the enabled suites to the inner factory's defaults, not to its full supported
        // list.
        tls.enabledCipherSuites = innerFactory.defaultCipherSuites
        return socket
    }
}
