// Stand-in for the AMap search SDK's SuggestionCity: the stand-in search never suggests cities.
package com.amap.api.services.core;

public class SuggestionCity {
}
