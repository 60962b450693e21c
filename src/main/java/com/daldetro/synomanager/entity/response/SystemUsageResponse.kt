/*
 * Groups one usage snapshot into CPU load, memory figures and network traffic, each a nested data
 * class that compares by value.
 */
package com.daldetro.synomanager.entity.response

/**
 * network holds one entry per device, and the list type allows it to be empty.
 */
data class SystemUsageResponse(val cpu: Cpu,
                               val memory: Memory,
                               val network: List<Network>){
    /**
     * The three load parts are stored separately and no total is kept, so callers add them
     * themselves.
     */
    data class Cpu(val otherLoad: Int,
                   val systemLoad: Int,
                   val userLoad: Int)
    data class Memory(val availReal: Int,
                      val availSwap: Int,
                      val buffer: Int,
                      val cached: Int,
                      val memorySize: Int,
                      val realUsage: Int,
                      val siDisk: Int,
                      val soDisk: Int,
                      val swapUsage: Int,
                      val totalReal: Int,
                      val totalSwap: Int)
    /**
     * Each entry ties a device name to its own rx and tx counters.
     */
    data class Network(val device: String,
                       val rx: Int,
                       val tx: Int)
}
