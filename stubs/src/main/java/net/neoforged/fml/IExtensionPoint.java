/* Stand-in for FML's IExtensionPoint (NeoForge 21.1): what a mod hands the loader. */
package net.neoforged.fml;

public interface IExtensionPoint {
}
