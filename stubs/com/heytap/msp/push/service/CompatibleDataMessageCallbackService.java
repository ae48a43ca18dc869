/*
 * Stand-in for the Heytap (OPPO) MSP push SDK's pass-through message service for older ColorOS (a vendor cloud
 * service): the same as DataMessageCallbackService, each start hands the intent's message to processMessage.
 */
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
