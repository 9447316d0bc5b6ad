package au.com.melridex.android.babyfeeding.client.android.medicines;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class MainMedicinesActivity extends AbstractApplicationActivity {
}
