// Stand-in for the AppCompat library of B4A (outside code that no registry serves): a flat button, here a plain Button.
package de.amberhome.objects.appcompat;

import anywheresoftware.b4a.objects.ButtonWrapper;

public class ACFlatButtonWrapper extends ButtonWrapper {
}
