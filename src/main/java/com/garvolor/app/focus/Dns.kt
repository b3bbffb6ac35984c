/*
 * Reads and writes the raw packets of FocusVpn's tunnel: parseQuery takes an IPv4/UDP packet sent
 * to port 53 and returns the asked name with the DNS message, nxdomain turns a DNS query into a
 * "no such name" answer, and wrap puts a DNS reply back into an IPv4/UDP packet addressed to the
 * asking client.
 */
package com.garvolor.app.focus

object Dns {
    /** A DNS query seen in the tunnel: the first question's name, the DNS message and the
     *  addresses and ports it came from and went to. */
    class Query(
        val name: String,
        val dns: ByteArray,
        val srcIp: ByteArray,
        val dstIp: ByteArray,
        val srcPort: Int,
        val dstPort: Int,
    )

    /** The query in an IPv4 UDP packet to port 53, or null for anything else. */
    fun parseQuery(packet: ByteArray): Query? {
        if (packet.size < 20 || (u8(packet, 0) shr 4) != 4 || u8(packet, 9) != 17) return null
        val ihl = (u8(packet, 0) and 0x0F) * 4
        val total = minOf(u16(packet, 2), packet.size)
        if (total < ihl + 8 + 12) return null
        val dstPort = u16(packet, ihl + 2)
        if (dstPort != 53) return null
        val dns = packet.copyOfRange(ihl + 8, total)
        // QR = 0 (a query) with at least one question.
        if (u8(dns, 2) and 0x80 != 0 || u16(dns, 4) == 0) return null
        val name = readName(dns) ?: return null
        return Query(
            name, dns, packet.copyOfRange(12, 16), packet.copyOfRange(16, 20),
            u16(packet, ihl), dstPort,
        )
    }

    /** The answer "no such name" (RCODE 3) to a query: its id and first question, no records. */
    fun nxdomain(query: ByteArray): ByteArray {
        val end = questionEnd(query) ?: 12
        val out = query.copyOf(end)
        // QR = 1, the query's opcode and RD kept; RA = 1, RCODE = 3.
        out[2] = ((u8(query, 2) and 0x79) or 0x80).toByte()
        out[3] = 0x83.toByte()
        out[4] = 0; out[5] = if (end > 12) 1 else 0
        for (i in 6 until 12) out[i] = 0
        return out
    }

    /** An IPv4/UDP packet carrying [dns] from the address and port the query went to back to
     *  the client. The UDP checksum is left 0, which IPv4 allows. */
    fun wrap(q: Query, dns: ByteArray): ByteArray {
        val total = 20 + 8 + dns.size
        val p = ByteArray(total)
        p[0] = 0x45; put16(p, 2, total); p[8] = 64; p[9] = 17
        q.dstIp.copyInto(p, 12); q.srcIp.copyInto(p, 16)
        put16(p, 10, checksum(p, 0, 20))
        put16(p, 20, q.dstPort); put16(p, 22, q.srcPort); put16(p, 24, 8 + dns.size)
        dns.copyInto(p, 28)
        return p
    }

    /** The dotted name of the first question, or null when it is cut off or compressed. */
    private fun readName(dns: ByteArray): String? {
        val labels = ArrayList<String>()
        var i = 12
        while (true) {
            if (i >= dns.size) return null
            val len = u8(dns, i)
            if (len == 0) break
            if (len and 0xC0 != 0 || i + 1 + len > dns.size) return null
            labels.add(String(dns, i + 1, len, Charsets.US_ASCII))
            i += 1 + len
        }
        return labels.joinToString(".")
    }

    /** Offset just past the first question (name, type, class), or null. */
    private fun questionEnd(dns: ByteArray): Int? {
        var i = 12
        while (i < dns.size && u8(dns, i) != 0) i += 1 + u8(dns, i)
        return (i + 5).takeIf { i < dns.size && it <= dns.size }
    }

    private fun checksum(b: ByteArray, from: Int, len: Int): Int {
        var sum = 0L
        for (i in from until from + len step 2) sum += u16(b, i)
        while (sum shr 16 != 0L) sum = (sum and 0xFFFF) + (sum shr 16)
        return (sum.inv() and 0xFFFF).toInt()
    }

    private fun u8(b: ByteArray, i: Int) = b[i].toInt() and 0xFF
    private fun u16(b: ByteArray, i: Int) = (u8(b, i) shl 8) or u8(b, i + 1)
    private fun put16(b: ByteArray, i: Int, v: Int) { b[i] = (v shr 8).toByte(); b[i + 1] = v.toByte() }
}
