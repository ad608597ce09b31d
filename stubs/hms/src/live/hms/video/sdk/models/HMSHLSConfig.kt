// Stand-in for the 100ms live SDK (stubs/hms): the settings of a room's HLS stream (none here).
package live.hms.video.sdk.models

class HMSHLSConfig
