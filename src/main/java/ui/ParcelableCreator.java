/*
 * One Parcelable creator shared by many saved-state classes: the type fixed at construction picks
 * which class newArray allocates and which class both createFromParcel methods build. All three
 * switches use the same numbering, so a type always gives arrays and objects of one class, and any
 * type outside 0 to 11 falls to DrawerSavedState. The one-argument createFromParcel passes a null
 * class loader; the two-argument one passes the caller's loader through.
 */
package ui;

import button.ButtonSavedState;

import drawer.DrawerSavedState;

import navigation.NavigationSavedState;

import picker.PickerSavedState;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.H_2;

import recycler.RecyclerSavedState;

import sheet.SheetSavedState;
import sheet.SideSheetSavedState;

import slider.SliderSavedState;

import textfield.TextFieldSavedState;

import viewstate.BaseSavedState;

import widget.WidgetSavedState;

/** @noinspection ALL*/
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
  /**
   * Nothing checks it against what the Parcel holds, so it must be the number of the class that
   * wrote the state.
   */
  public final int type;

  public ParcelableCreator(int type) {
    this.type = type;
  }

  @Override
  public Object[] newArray(int size) {
    switch (type) {
      case 0:
        return new LayoutSavedState[size];
      case 1:
        return new SheetSavedState[size];
      case 2:
        return new SideSheetSavedState[size];
      case 3:
        return new TextFieldSavedState[size];
      case 4:
        return new SliderSavedState[size];
      case 5:
        return new NavigationSavedState[size];
      case 6:
        return new PickerSavedState[size];
      case 7:
        return new BaseSavedState[size];
      case 8:
        return new H_2[size];
      case 9:
        return new WidgetSavedState[size];
      case 10:
        return new ButtonSavedState[size];
      case 11:
        return new RecyclerSavedState[size];
      // Every type above 11, and any negative type, allocates DrawerSavedState arrays.
      default:
        return new DrawerSavedState[size];
    }
  }

  @Override
  public Object createFromParcel(Parcel source) {
    switch (type) {
      case 0:
        return new LayoutSavedState(source, null);
      case 1:
        return new SheetSavedState(source, null);
      case 2:
        return new SideSheetSavedState(source, null);
      case 3:
        return new TextFieldSavedState(source, null);
      case 4:
        return new SliderSavedState(source, null);
      case 5:
        return new NavigationSavedState(source, null);
      case 6:
        return new PickerSavedState(source, null);
      case 7:
        // Type 7 has no fields of its own: it reads one nested parcelable, requires it to be null
        // and returns the shared EMPTY_STATE, so callers never get distinct instances.
        if (source.readParcelable(null) != null) {
          throw new IllegalStateException("superState must be null");
        }
        return BaseSavedState.EMPTY_STATE;
      case 8:
        return new H_2(source, null);
      case 9:
        return new WidgetSavedState(source, null);
      case 10:
        return new ButtonSavedState(source, null);
      case 11:
        return new RecyclerSavedState(source, null);
      default:
        return new DrawerSavedState(source, null);
    }
  }

  @Override
  public Object createFromParcel(Parcel in, ClassLoader loader) {
    switch (type) {
      case 0:
        return new LayoutSavedState(in, loader);
      case 1:
        return new SheetSavedState(in, loader);
      case 2:
        return new SideSheetSavedState(in, loader);
      case 3:
        return new TextFieldSavedState(in, loader);
      case 4:
        return new SliderSavedState(in, loader);
      case 5:
        return new NavigationSavedState(in, loader);
      case 6:
        return new PickerSavedState(in, loader);
      case 7:
        // Same rule as the path without a loader, but the nested parcelable is read with the given
        // loader.
        if (in.readParcelable(loader) != null) {
          throw new IllegalStateException("superState must be null");
        }
        return BaseSavedState.EMPTY_STATE;
      case 8:
        return new H_2(in, loader);
      case 9:
        return new WidgetSavedState(in, loader);
      case 10:
        return new ButtonSavedState(in, loader);
      case 11:
        return new RecyclerSavedState(in, loader);
      default:
        return new DrawerSavedState(in, loader);
    }
  }
}
