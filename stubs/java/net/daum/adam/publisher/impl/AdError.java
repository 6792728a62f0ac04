// Stand-in for the Adam SDK class of this name: not the SDK itself, only what the app names.
package net.daum.adam.publisher.impl;

public class AdError {
}
