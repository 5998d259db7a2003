/*
 * Declares ParseMsg, an empty class with no members or behavior.
 */
package com.aldetro.Service;

public class ParseMsg {
}
