// Stand-in for FML's Dist, written for this mod's host; not the real class.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
